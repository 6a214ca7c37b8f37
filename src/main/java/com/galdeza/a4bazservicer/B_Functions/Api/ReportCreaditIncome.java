/*
 * Holds eight text values grouped under credit, income, ticket, job and today names. Each has a
 * plain getter and setter that store and return the reference unchanged. Nothing is parsed,
 * checked or computed here, so every field reads null until its setter runs.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class ReportCreaditIncome {
    /**
     * Numeric-looking values such as credit and the incomes are kept as String, so any sum or
     * comparison needs the caller to parse them first.
     */
    String credit ;
    String todayincome ;
    String weekincome ;
    String monthincome ;
    String getticket ;
    String sendticket ;
    String weekjobs ;
    String today ;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getSendticket() {
        return sendticket;
    }

    public void setSendticket(String sendticket) {
        this.sendticket = sendticket;
    }

    public String getGetticket() {
        return getticket;
    }

    public void setGetticket(String getticket) {
        this.getticket = getticket;
    }

    public String getTodayincome() {
        return todayincome;
    }

    public void setTodayincome(String todayincome) {
        this.todayincome = todayincome;
    }

    public String getWeekincome() {
        return weekincome;
    }

    public void setWeekincome(String weekincome) {
        this.weekincome = weekincome;
    }

    public String getMonthincome() {
        return monthincome;
    }

    public void setMonthincome(String monthincome) {
        this.monthincome = monthincome;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getWeekjobs() {
        return weekjobs;
    }

    public void setWeekjobs(String weekjobs) {
        this.weekjobs = weekjobs;
    }
}
