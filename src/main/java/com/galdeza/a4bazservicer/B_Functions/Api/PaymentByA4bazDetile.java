/*
 * Holds one payment and its list of item details. The list starts empty and non-null.
 * getArrayList_itemDetails returns that same list object, so adding to it changes this payment.
 * setArrayList_itemDetails swaps in the caller's list object, which may be null.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

import java.util.ArrayList;

/**
 * One payment of A4baz to the servicer, with its items.
 */
public class PaymentByA4bazDetile {
    String amount = "";
    String paid_at = "";
    String bank_name = "";
    String card_number = "";
    /**
     * Starts as an empty list, so reading it before any setter gives no items rather than null.
     */
    ArrayList<PaymentByA4bazDetile_itemDetails> arrayList_itemDetails = new ArrayList<>();

    public PaymentByA4bazDetile() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaid_at() {
        return paid_at;
    }

    public void setPaid_at(String paid_at) {
        this.paid_at = paid_at;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public ArrayList<PaymentByA4bazDetile_itemDetails> getArrayList_itemDetails() {
        return arrayList_itemDetails;
    }

    public void setArrayList_itemDetails(ArrayList<PaymentByA4bazDetile_itemDetails> arrayList_itemDetails) {
        this.arrayList_itemDetails = arrayList_itemDetails;
    }
}
