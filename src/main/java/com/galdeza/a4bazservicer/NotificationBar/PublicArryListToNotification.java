/*
 * Two static notification lists shared across the app. NotificationList builds its adapter from
 * the first and clears the second after a successful read.
 */
package com.galdeza.a4bazservicer.NotificationBar;

import com.galdeza.a4bazservicer.B_Functions.Api.NotificationBar;

import java.util.ArrayList;

public class PublicArryListToNotification {

    public static ArrayList<NotificationBar> arrayList_all_notificationBar = new ArrayList<>();


    public static ArrayList<NotificationBar> arrayList_notificationBar = new ArrayList<>();

}
