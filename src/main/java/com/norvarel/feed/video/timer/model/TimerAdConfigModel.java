/*
 * Holds ad slot ids and reward amounts for the timer. Gson fills it from JSON through the
 * annotated fields, and it is passed between components as a Parcelable.
 */
package com.norvarel.feed.video.timer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimerAdConfigModel implements Parcelable {

    @SerializedName("slot_id_at_video")
    private String slotIdAtVideo;
    
    @SerializedName("slot_id_at_timer")
    private String slotIdAtTimer;

    /**
     * The JSON key coin maps to the video reward amount.
     */
    @SerializedName("coin")
    private int videoRewardAmount;

    private int timerRewardAmount;

    public String getSlotIdAtVideo() {
        return slotIdAtVideo;
    }

    public int getTimerRewardAmount() {
        return timerRewardAmount;
    }

    public void setTimerRewardAmount(int timerRewardAmount) {
        this.timerRewardAmount = timerRewardAmount;
    }

    public int getVideoRewardAmount() {
        return videoRewardAmount;
    }

    public void setVideoRewardAmount(int videoRewardAmount) {
        this.videoRewardAmount = videoRewardAmount;
    }

    public String getSlotIdAtTimer() {
        return slotIdAtTimer;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added to
     * both in step, or later values are read from the wrong slots.
     */
    protected TimerAdConfigModel(Parcel in) {
        slotIdAtVideo = in.readString();
        slotIdAtTimer = in.readString();
        videoRewardAmount = in.readInt();
        timerRewardAmount = in.readInt();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slotIdAtVideo);
        dest.writeString(slotIdAtTimer);
        dest.writeInt(videoRewardAmount);
        dest.writeInt(timerRewardAmount);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<TimerAdConfigModel> CREATOR = new Creator<TimerAdConfigModel>() {
        @Override
        public TimerAdConfigModel createFromParcel(Parcel in) {
            return new TimerAdConfigModel(in);
        }

        @Override
        public TimerAdConfigModel[] newArray(int size) {
            return new TimerAdConfigModel[size];
        }
    };
}
