/*
 * Builds fresh maps for each Metrix event. The attributes are read from the static UserInformation
 * fields at call time, and the metric map holds a single Click entry.
 */
package com.galdeza.a4bazservicer.Metrix;

import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;

import java.util.HashMap;
import java.util.Map;

public class Metix_GlobalAttribute {

    public static Map<String, String > attributes(){

        Map<String, String> attributes = new HashMap<>();

        attributes.put("first_name", UserInformation.Name);
        attributes.put("last_name", UserInformation.Family);
        attributes.put("phone", UserInformation.Cellphone);
        attributes.put("email", UserInformation.Email);

        return attributes;
    }



    /**
     * Every event counts as one click, with a value of 1.0.
     */
    public static Map<String, Double> value(){

        Map<String, Double> value = new HashMap<>();

        value.put("Click", 1.0);

        return value;
    }



}
