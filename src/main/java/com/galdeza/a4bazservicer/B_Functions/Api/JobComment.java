/*
 * Holder for one comment on a job: its id, text and sender, each set and read through plain
 * accessors.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class JobComment {
 String comnt,id,sender;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public JobComment() {

    }

    public String getComnt() {
        return comnt;
    }

    public void setComnt(String comnt) {
        this.comnt = comnt;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
