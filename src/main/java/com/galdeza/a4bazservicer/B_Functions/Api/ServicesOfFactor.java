/*
 * One service entry with id, title, price, description and count, all strings that default to "".
 * The price and number are text and are parsed wherever a total is computed. No setter checks its
 * input.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One service of the invoice catalog or of the chosen services.
 */
public class ServicesOfFactor {
    String id = "";
    String title = "";
    String price = "";
    String description = "";
    /**
     * The chosen count as text; it is "" until set.
     */
    String number = "";

    public ServicesOfFactor() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
