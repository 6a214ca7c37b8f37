package com.galdeza.a4bazservicer.B_Functions;

/**
 * Addresses of the server, all under one base that the system property "a4baz.server" replaces.
 * Every web service is Api_path followed by its name, so Api_path ends with "/". The fields can be
 * assigned.
 */
public class Json_Url {
    static final String server = System.getProperty("a4baz.server", "http://127.0.0.1:8090/");
    public static String Api_path = server + "api/";
    public static String Api_update = server + "update";
    public static String Api_paymentOnline = server + "paymentOnline";
    public static String Api_directions = server + "directions/";
}
