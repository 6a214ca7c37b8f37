/*
 * Sends a named Metrix event carrying the shared user attributes and the click metric.
 */
package com.galdeza.a4bazservicer.Metrix;

import ir.metrix.sdk.Metrix;

public class B_SetMetrix {

    public static void setMetrix(String eventName) {

        Metrix.getInstance().newEvent(eventName, Metix_GlobalAttribute.attributes(), Metix_GlobalAttribute.value());
    }


}
