/*
 * Plain holder for a help entry's title and body text, filled through its setters and read back by
 * getters.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class Help {
    String Title, Body;

    public Help() {
    }

    public String getTitle() {

        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }


}
