package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * The detail attached to one credit entry.
 */
public class DetailCredite {

    public DetailCredite() {
    }
}
