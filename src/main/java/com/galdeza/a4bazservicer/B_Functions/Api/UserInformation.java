/*
 * Copies thirteen profile values from a User into public static fields. The latest constructor
 * call therefore sets process-wide state that any code can read without keeping the instance.
 * Creating a second UserInformation overwrites all of them, and the instance itself holds no data.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class UserInformation {
    public static String Name = "";
    public static String Family = "";
    public static String Cellphone = "";
    public static String Email = "";
    public static String Avatar = "";
    public static String UserReferCode = "0";
    public static String UserCredit = "0";
    public static String Status = "";
    public static String CodeServicer = "0";
    public static String IpToken = "";
    public static String LevelId = "";
    public static String LevelMessage = "";
    public static String Score = "";

    /**
     * Any getter returning null replaces the "0" or "" default with null.
     */
    public UserInformation(User user) {
        // A null user throws NullPointerException here, before any static field changes.
        Name = user.getName();
        Family = user.getFamily();
        Cellphone = user.getCellphone();
        Email = user.getEmail();
        Avatar = user.getAvatar();
        Status = user.getStatus();
        Score = user.getScore();
        UserReferCode = user.getReferCode();
        UserCredit = user.getCredit();
        CodeServicer = user.getCodeServicer();
        LevelId = user.getLevelId();
        LevelMessage = user.getLevelMessage();
        IpToken = user.IpToken;
    }
}
