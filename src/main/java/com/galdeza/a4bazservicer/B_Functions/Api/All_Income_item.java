/*
 * Plain data holder whose fields all start as the empty string rather than null, so a getter
 * called before its setter returns "". Amounts, the percent and the shares are stored as the text
 * they were set with. Any sum or comparison must parse them first, and nothing here checks that
 * they are numbers.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One ticket of the income list: its amounts, all as strings.
 */
public class All_Income_item {
    String ticket_id = "";
    String customer_name = "";
    /**
     * ticket_amount, percent and the share fields are not computed from one another here; each
     * holds whatever its setter was last given.
     */
    String ticket_amount = "";
    String percent = "";
    String service = "";
    String part = "";
    String transportation = "";
    String reward = "";
    String serviceman_share = "";

    public All_Income_item() {
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getTicket_amount() {
        return ticket_amount;
    }

    public void setTicket_amount(String ticket_amount) {
        this.ticket_amount = ticket_amount;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getTransportation() {
        return transportation;
    }

    public void setTransportation(String transportation) {
        this.transportation = transportation;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getServiceman_share() {
        return serviceman_share;
    }

    public void setServiceman_share(String serviceman_share) {
        this.serviceman_share = serviceman_share;
    }
}
