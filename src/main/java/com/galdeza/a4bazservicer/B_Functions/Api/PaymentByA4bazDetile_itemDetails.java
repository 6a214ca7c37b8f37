/*
 * Name and price of one payment item, both strings that default to "". The price is text and must
 * be parsed before any arithmetic.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One item of a payment: its name and price.
 */
public class PaymentByA4bazDetile_itemDetails {
    String name = "";
    String price = "";

    public PaymentByA4bazDetile_itemDetails() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
