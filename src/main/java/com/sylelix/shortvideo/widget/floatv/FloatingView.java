package com.sylelix.shortvideo.widget.floatv;

/**
 * The floating-view manager that IFloatingView's calls hand back; the app shows its floating coin
 * timer through CoinTimerManager instead, so nothing creates one.
 */
public class FloatingView {
}
