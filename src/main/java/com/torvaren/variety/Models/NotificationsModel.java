/*
 * Plain holder for one stored notification: an id, a title, a message and a status, all set
 * through setters, with getters for the title and the message.
 */
package com.torvaren.variety.Models;

/**
 * Model is responsible for handling one stored notification.
 * Like a java bean.
 */
public class NotificationsModel {

    private int notificationId;
    private String notificationTitle;
    private String notificationMessage;
    private int notificationStatus;

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }
}
