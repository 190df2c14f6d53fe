/*
 * Sticky EventBus message carrying a home tab name, so subscribers that register later still
 * receive the latest one.
 */
package com.sylelix.lib.event;

import org.greenrobot.eventbus.EventBus;

public class HomeTabSwitchEvent {
    public String name;

    public HomeTabSwitchEvent(String name) {
        this.name = name;
    }

    public static void send(String name) {
        EventBus.getDefault().postSticky(new HomeTabSwitchEvent(name));
    }
}
