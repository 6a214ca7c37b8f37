package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One day of the income chart: its name and the income of that day.
 */
public class Day_Price {
    String name = "";
    String price = "";

    public Day_Price() {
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
