/*
 * Holds a Title and a Code as text; each setter assigns directly because the parameter differs
 * only in case.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class Technology {
    String Title ;
    String Code ;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
