package com.norvarel.lockpop.observable;

import java.util.Observable;

/**
 * Tells its observers when the lock screen's looping audio is cancelled or allowed again.
 */
public class Mp3ServiceObservable extends Observable {

    private static final Mp3ServiceObservable INSTANCE = new Mp3ServiceObservable();

    public static Mp3ServiceObservable getInstance() {
        return INSTANCE;
    }

    public void notifyUpdateStatus(boolean cancelled) {
        // Observable sends nothing unless setChanged comes first, so these two must stay in this
        // order.
        setChanged();
        notifyObservers(cancelled);
    }
}
