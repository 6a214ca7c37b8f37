/*
 * Holds the display text of one date-picker spinner entry.
 */
package com.galdeza.a4bazservicer.B_Functions.Calender;

public class CalenderItem {
   String name;

    public String getName() {
    return name;
    }

    public void setName(String name) {
    this.name = name;
    }

}
