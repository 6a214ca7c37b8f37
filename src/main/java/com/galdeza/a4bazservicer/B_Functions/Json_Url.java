package com.galdeza.a4bazservicer.B_Functions;

/**
 * Addresses of the server. Every web service is Api_path followed by its name, so Api_path ends
 * with "/". The system property "a4baz.api" replaces Api_path, and the field can be assigned.
 */
public class Json_Url {
    public static String Api_path = System.getProperty("a4baz.api", "http://127.0.0.1:8090/api/");
    public static String Api_update = "http://127.0.0.1:8090/update";
    public static String Api_paymentOnline = "http://127.0.0.1:8090/paymentOnline";
    public static String Api_directions = "http://127.0.0.1:8090/directions/";
}
