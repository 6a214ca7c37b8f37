/*
 * Holds a status id and its display name, both "" until set. Setters store the value as given.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One status a job can take.
 */
public class StatuseJobActive {
    String id = "";
    String name = "";

    public StatuseJobActive() {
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
