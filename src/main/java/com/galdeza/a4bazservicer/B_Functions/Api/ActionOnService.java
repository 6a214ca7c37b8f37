package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One action of the actions list of a service: its title, icon (a drawable id) and the page it opens,
 * a class name relative to the app package.
 */
public class ActionOnService {
    String title = "";
    int icon;
    String page = "";

    public ActionOnService() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
