package com.norvarel.lockpop;

/**
 * The lock-screen module's screen events and the host's callback.
 */
public class LockApp {

    public static final int FLAG_EVENT_SCREEN_ON = 1;
    public static final int FLAG_EVENT_SCREEN_OFF = 2;
    public static final int FLAG_EVENT_USER_PRESENT = 3;
    public static final int FLAG_EVENT_CLOSE_SYSTEM_DIALOGS = 4;

    /** Told each time the lock screen is started, at most once a second. */
    public static Callback sCallback;

    public interface Callback {
        void onStartScreenLock(boolean appForeground);
    }
}
