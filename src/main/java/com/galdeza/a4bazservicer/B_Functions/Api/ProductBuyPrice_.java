/*
 * Holds a product's id, name and purchase price, all as strings that default to "". productprice
 * is text, so it is parsed wherever a number is needed.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One product with the price the servicer bought it for.
 */
public class ProductBuyPrice_ {
    String productid = "";
    String productname = "";
    String productprice = "";

    public ProductBuyPrice_() {
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }
}
