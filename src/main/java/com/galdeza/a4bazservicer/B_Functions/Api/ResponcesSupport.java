/*
 * Pairs a question with its responce text and the dates of each, plus a seen_at value and an id,
 * all stored as String through plain accessors.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class ResponcesSupport {
    String id ;
    String question ;
    String responce ;
    String dateQuestion ;
    String dateResponce ;
    /**
     * Dates and seen_at stay unparsed text, and null means the setter was never called, so callers
     * must check before formatting or comparing them.
     */
    String seen_at ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getResponce() {
        return responce;
    }

    public void setResponce(String responce) {
        this.responce = responce;
    }

    public String getDateQuestion() {
        return dateQuestion;
    }

    public void setDateQuestion(String dateQuestion) {
        this.dateQuestion = dateQuestion;
    }

    public String getDateResponce() {
        return dateResponce;
    }

    public void setDateResponce(String dateResponce) {
        this.dateResponce = dateResponce;
    }

    public String getSeen_at() {
        return seen_at;
    }

    public void setSeen_at(String seen_at) {
        this.seen_at = seen_at;
    }
}
