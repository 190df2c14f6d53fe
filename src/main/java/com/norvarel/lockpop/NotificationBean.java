package com.norvarel.lockpop;

/**
 * The text of the lock-screen notification.
 */
public class NotificationBean {

    public String title;
    public String content;
}
