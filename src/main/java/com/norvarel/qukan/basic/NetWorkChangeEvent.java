package com.norvarel.qukan.basic;

/**
 * Posted on the event bus when the network changes; the players pause on 2 (no network) and
 * resume on 1 and 3.
 */
public class NetWorkChangeEvent {

    /**
     * Final, so an event keeps the state it was posted with.
     */
    private final int state;

    public NetWorkChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
