/*
 * Has getters only, no setters. Its package-private fields can therefore be filled only by code in
 * the same package or through reflection. Every field starts as "", so an entry that was never
 * filled reads as empty strings, not nulls.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * The detail of one credit entry: the ticket, the customer and the shares, as strings.
 */
public class DetailCreditForList {
    String total = "";
    String transportation = "";
    String reward = "";
    String service = "";
    String parts = "";
    String share = "";
    /**
     * The customer's name and family name are kept apart; any display that joins them must do so
     * itself.
     */
    String customername = "";
    String customerfamily = "";
    String ticketnumber = "";

    public DetailCreditForList() {
    }

    public String getTotal() {
        return total;
    }

    public String getTransportation() {
        return transportation;
    }

    public String getReward() {
        return reward;
    }

    public String getService() {
        return service;
    }

    public String getParts() {
        return parts;
    }

    public String getShare() {
        return share;
    }

    public String getCustomername() {
        return customername;
    }

    public String getCustomerfamily() {
        return customerfamily;
    }

    public String getTicketnumber() {
        return ticketnumber;
    }
}
