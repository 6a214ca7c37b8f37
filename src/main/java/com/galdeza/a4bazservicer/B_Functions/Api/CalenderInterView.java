/*
 * Data holder for one interview slot, with every field defaulting to "". expert_id has a setter
 * but no getter, so once it is stored this class gives no way to read it back. All the other
 * fields can be read and written.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One free interview time: day, date, hours, the expert and the address.
 */
public class CalenderInterView {
    String id = "";
    String day = "";
    String date = "";
    String hours = "";
    String expert_id = "";
    String expert_name = "";
    /**
     * An address that was never set reads as "", not null.
     */
    String address = "";

    public CalenderInterView() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
