/*
 * Holds a notification's id and message, with its date and time kept as separate strings.
 */
package com.garrivik.showcase.Interface;

public class NotificationItem {
    public int ID;
    public String Message, Date, Time;

    public NotificationItem(int ID, String message, String date, String time) {
        this.ID = ID;
        Message = message;
        Date = date;
        Time = time;
    }
}
