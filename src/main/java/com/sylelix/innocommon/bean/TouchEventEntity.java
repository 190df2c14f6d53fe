/*
 * Holds one pointer's touch samples, keyed by a uuid and pointer id, and condenses them into a
 * compact string. Callers add PressingTrack samples to the list that getPressingTrackas returns,
 * since that getter hands out the field itself rather than a copy. getValue then reads the first
 * sample, a middle sample and the last sample of that list.
 */
package com.sylelix.innocommon.bean;

import java.util.ArrayList;
import java.util.List;

public class TouchEventEntity {

    private String uuid;
    private int pointerId;
    private long startTime;
    private long time;
    /**
     * Samples in the order they were added; getValue treats index 0 as the first sample and the
     * final index as the last.
     */
    private List<PressingTrack> pressingTrackas = new ArrayList<>();

    public TouchEventEntity(String uuid, int pointerId,
                            long startTime) {
        this.uuid = uuid;
        this.pointerId = pointerId;
        this.startTime = startTime;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getPointerId() {
        return pointerId;
    }

    public void setPointerId(int pointerId) {
        this.pointerId = pointerId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<PressingTrack> getPressingTrackas() {
        return pressingTrackas;
    }

    public void setPressingTrackas(List<PressingTrack> pressingTrackas) {
        this.pressingTrackas = pressingTrackas;
    }

    /**
     * Returns five comma-separated groups (x, y, pressure, major, time), each written as
     * first-middle-last; an empty list yields an empty string.
     */
    public String getValue() {
        if (pressingTrackas.size() < 1) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        PressingTrack first = pressingTrackas.get(0);
        PressingTrack middle = null;
        // With more than two samples the middle is index (size-1)/2, so 5 samples give index 2 and
        // 4 samples give index 1. With one or two samples the last sample stands in, so a single
        // sample is repeated three times.
        if (pressingTrackas.size() > 2) {
            middle = pressingTrackas.get((pressingTrackas.size() - 1) / 2);
        } else {
            middle = pressingTrackas.get(pressingTrackas.size() - 1);
        }
        PressingTrack last = pressingTrackas.get(pressingTrackas.size() - 1);
        if (middle != null) {
            stringBuffer.append(first.getX()).append("-").append(middle.getX())
                    .append("-").append(last.getX()).append(",")
                    .append(first.getY()).append("-").append(middle.getY()).append("-").append(last.getY()).append(",")
                    .append(first.getPressure()).append("-").append(middle.getPressure()).append("-").append(last.getPressure()).append(",")
                    .append(first.getMajor()).append("-").append(middle.getMajor()).append("-").append(last.getMajor()).append(",")
                    .append(first.getTime()).append("-").append(middle.getTime()).append("-").append(last.getTime());

        }
        return stringBuffer.toString();
    }
}
