package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One skill of the career form: id, name and icon address.
 */
public class Skill {
    String id = "";
    String name = "";
    String image = "";

    public Skill() {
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

    public void setImage(String image) {
        this.image = image;
    }
}
