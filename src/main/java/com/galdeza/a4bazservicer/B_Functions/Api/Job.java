/*
 * Data holder for one job as the servicer app lists it: customer name and phone, category and
 * subcategory, scheduled days and hours, address, price and payable amount, status, level,
 * coordinates and a list of status steps. Values are mostly kept as the strings received, with no
 * parsing or checks. Only the status list gets a non-null default; every other field stays null or
 * false until its setter runs.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

import java.util.ArrayList;

public class Job {
    /**
     * Customer, category, schedule and status fields, all kept as the raw strings given to the
     * setters.
     */
    String Name, family, cellphone, catid, catname, subcatid, subcatname, days, hoursid, hoursname,
            address, ts, currentstatus, currentStatusId;//currentStatusId: این کد را برای مشخص کردن فعال و غیر فعال بودن جاب استفاده می کنیم
    /**
     * Price is a string, which matches GlobalValue.setPrice, where "null" or "" are shown as zero
     * and non-numeric text is displayed as given.
     */
    String price;
    String ticketid;
    /**
     * The three booleans default to false until set.
     */
    boolean PriceStatus;
    boolean issuggest;
    String device;
    boolean isAssign;
    String percent, percent_title;
    /**
     * Coordinates are strings here, so a caller must parse them before using them as numbers.
     */
    String levelid, leveltitle, telephone, transPortationCost, lat, lng, payable;

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(String subcatid) {
        this.subcatid = subcatid;
    }

    public String getSubcatname() {
        return subcatname;
    }

    public void setSubcatname(String subcatname) {
        this.subcatname = subcatname;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHoursid() {
        return hoursid;
    }

    public void setHoursid(String hoursid) {
        this.hoursid = hoursid;
    }

    public String getHoursname() {
        return hoursname;
    }

    public void setHoursname(String hoursname) {
        this.hoursname = hoursname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getCurrentstatus() {
        return currentstatus;
    }

    public void setCurrentstatus(String currentstatus) {
        this.currentstatus = currentstatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPriceStatus() {
        return PriceStatus;
    }

    public void setPriceStatus(boolean PriceStatus) {
        this.PriceStatus = PriceStatus;
    }


    public String getCurrentStatusId() {
        return currentStatusId;
    }

    public void setCurrentStatusId(String currentStatusId) {
        this.currentStatusId = currentStatusId;
    }

    /**
     * Reads the same field as isIssuggest; either getter can be used.
     */
    public boolean issuggest() {
        return issuggest;
    }

    public void setIssuggest(boolean issuggest) {
        this.issuggest = issuggest;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public boolean isAssign() {
        return isAssign;
    }

    /**
     * Writes the same isAssign field as setAssign; the two setters can be used interchangeably.
     */
    public void setIsAssign(boolean assign) {
        isAssign = assign;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent_title() {
        return percent_title;
    }

    public void setPercent_title(String percent_title) {
        this.percent_title = percent_title;
    }

    public String getLeveltitle() {
        return leveltitle;
    }

    public void setLeveltitle(String leveltitle) {
        this.leveltitle = leveltitle;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public void setAssign(boolean assign) {
        isAssign = assign;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTransPortationCost() {
        return transPortationCost;
    }

    public void setTransPortationCost(String transPortationCost) {
        this.transPortationCost = transPortationCost;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isIssuggest() {
        return issuggest;
    }

    /**
     * Starts as an empty list, so getArrayList_jobStatus returns a usable list until a caller
     * replaces it.
     */
    ArrayList<StatuseJobActive> arrayList_jobStatus = new ArrayList<>();

    public ArrayList<StatuseJobActive> getArrayList_jobStatus() {
        return arrayList_jobStatus;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show up in this job.
     */
    public void setArrayList_jobStatus(ArrayList<StatuseJobActive> arrayList_jobStatus) {
        this.arrayList_jobStatus = arrayList_jobStatus;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }
}
