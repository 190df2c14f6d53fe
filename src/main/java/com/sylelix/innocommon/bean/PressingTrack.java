package com.sylelix.innocommon.bean;

/**
 * One sampled point of a touch: where, how hard, how wide, and when.
 */
public class PressingTrack {
    /**
     * All values are fixed at construction.
     */
    private final int x;
    private final int y;
    private final float pressure;
    private final double major;
    private final long time;

    public PressingTrack(int action, int x, int y, float pressure, double major, long time) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.major = major;
        this.time = time;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    public double getMajor() {
        return major;
    }

    public long getTime() {
        return time;
    }
}
