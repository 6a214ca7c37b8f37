/*
 * Holds a department id and its display name, both "" until set. Setters store the value as given.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One support department of the department spinner.
 */
public class SupportDepartment {
    String id = "";
    String name = "";

    public SupportDepartment() {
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
