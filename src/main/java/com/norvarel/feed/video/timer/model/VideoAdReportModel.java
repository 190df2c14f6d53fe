/*
 * Holds the reward amount, from JSON key reward, that VideoAdReportSimpleRequest passes to its
 * callback on success.
 */
package com.norvarel.feed.video.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoAdReportModel implements Serializable {
    private static final long serialVersionUID = 5680310868682386335L;
    @SerializedName("reward")
    private int reward;
    public int getReward() {
        return reward;
    }
}
