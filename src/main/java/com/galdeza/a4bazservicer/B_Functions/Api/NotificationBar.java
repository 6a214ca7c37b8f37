/*
 * Data holder for one notification. icon and time have setters but no getters, so this class
 * cannot read them back. read and question are primitive booleans that default to false, so a
 * fresh notification counts as unread and as not being a question.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

/**
 * One notification: icon, title, body, time and date, whether it is read and whether it is a question.
 */
public class NotificationBar {
    String icon = "";
    String title = "";
    String body = "";
    String time = "";
    String date = "";
    /**
     * false until setRead(true) is called.
     */
    boolean read;
    boolean question;

    public NotificationBar() {
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isQuestion() {
        return question;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }
}
