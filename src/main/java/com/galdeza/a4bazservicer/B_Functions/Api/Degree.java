/*
 * Holds an id and a display name, both "" until set. Setters store the value exactly as given.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One education degree of the degree spinner.
 */
public class Degree {
    String id = "";
    String name = "";

    public Degree() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
