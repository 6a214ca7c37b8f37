/*
 * One invoice line: product id, name, unit price and count, all strings that default to "".
 * ticketid has a setter but no getter, so this class cannot read it back. A line total needs
 * productprice and numberofproduct to be parsed first.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One product on the invoice of a ticket.
 */
public class ProductFactor {
    String productid = "";
    String productname = "";
    String productprice = "";
    /**
     * The count is text, for example "2", not an int.
     */
    String numberofproduct = "";
    String ticketid = "";

    public ProductFactor() {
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

    public String getNumberofproduct() {
        return numberofproduct;
    }

    public void setNumberofproduct(String numberofproduct) {
        this.numberofproduct = numberofproduct;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }
}
