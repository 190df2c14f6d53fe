package com.norvarel.platform.datatracker;

/**
 * Read on every track and flush, except the period, which is read once.
 */
public interface IStrategy {

    /** Most events sent in one post. */
    int getPostMaxEventCount();

    /** Seconds between posts of the queued events. */
    long getPostPeriodSeconds();

    /** Queued events that trigger a post before the period ends. */
    int getBatchEventCount();
}
