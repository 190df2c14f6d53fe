package com.sylelix.lib.base.bean;

import java.util.HashMap;

/**
 * The H5 page's uploadTrackEvent call.
 */
public class WebReportBean {
    private String action;
    private String eventId;
    private String pageNo;
    /**
     * Raw HashMap: keys and values keep whatever types the page sent.
     */
    private HashMap eventData;

    public String getAction() {
        return action;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public HashMap getEventData() {
        return eventData;
    }
}
