/*
 * Describes one entry with identifier, type, amount, date and time text, plus a flag and an
 * optional nested DetailCredite. All of them are set and read through accessors with no
 * validation.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class ReportCreditList {
    String ID ;
    String Type ;
    String TypeID ;
    String Amount ;
    String Date ;
    String Time ;
    /**
     * Defaults to false until setIsdetails runs; its getter is named isIsdetails because the field
     * name already starts with is.
     */
    boolean isdetails ;
     DetailCredite  detailCredit;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    /**
     * Field names are capitalized, so the parameter type differs from Type only in case and the
     * unqualified assignment writes the field without needing this.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public boolean isIsdetails() {
        return isdetails;
    }

    public void setIsdetails(boolean isdetails) {
        this.isdetails = isdetails;
    }

    public DetailCredite getDetailCredit() {
        return detailCredit;
    }

    public void setDetailCredit(DetailCredite detailCredit) {
        this.detailCredit = detailCredit;
    }
}
