package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One uploaded image of a job: its address.
 */
public class ImageGallery {
    String url = "";

    public ImageGallery() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
