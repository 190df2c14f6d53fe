/*
 * Carries one timer reply: a lap total, a coin amount, a reason, the current Timer and an ad
 * config. Gson fills it through the @SerializedName keys. This class and its nested Timer are
 * Parcelables, so the model can be handed between components. Each parcel constructor reads fields
 * in the same order as its writeToParcel writes them.
 */
package com.norvarel.feed.video.timer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimerMoreDataBean implements Parcelable {

    @SerializedName("total")
    private int totalLap;

    @SerializedName("coin")
    private int coin = -1;

    @SerializedName("reason")
    private String reason;

    @SerializedName("timer")
    private Timer timer;

    @SerializedName("ad")
    private TimerAdConfigModel adConfig;

    public TimerMoreDataBean() {
    }

    protected TimerMoreDataBean(Parcel in) {
        totalLap = in.readInt();
        coin = in.readInt();
        reason = in.readString();
        // Nested parcelables are read with their own class loader, and come back null if they were
        // written as null.
        timer = in.readParcelable(Timer.class.getClassLoader());
        adConfig = in.readParcelable(TimerAdConfigModel.class.getClassLoader());
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalLap);
        dest.writeInt(coin);
        dest.writeString(reason);
        dest.writeParcelable(timer, flags);
        dest.writeParcelable(adConfig, flags);
    }

    /**
     * One timer lap: round and lap ids, a duration, a coin value with its min and max, and a
     * surprise string.
     */
    public static class Timer implements Parcelable {
        @SerializedName("round")
        private long roundId;
        @SerializedName("lap")
        private long lapId;
        @SerializedName("duration")
        private int duration;
        /**
         * A long here, unlike the outer int coin; each reads the JSON key coin at its own level.
         */
        @SerializedName("coin")
        private long coin;
        @SerializedName("max_coin")
        private long maxCoin;
        @SerializedName("min_coin")
        private long minCoin;
        @SerializedName("surprise")
        private String surprise;

        /**
         * The parcel order starts with duration and ends with the ids, not the declaration order.
         * writeToParcel uses the same order, and both must change together.
         */
        protected Timer(Parcel in) {
            duration = in.readInt();
            coin = in.readLong();
            maxCoin = in.readLong();
            minCoin = in.readLong();
            surprise = in.readString();
            roundId = in.readLong();
            lapId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(duration);
            dest.writeLong(coin);
            dest.writeLong(maxCoin);
            dest.writeLong(minCoin);
            dest.writeString(surprise);
            dest.writeLong(roundId);
            dest.writeLong(lapId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Timer> CREATOR = new Creator<Timer>() {
            @Override
            public Timer createFromParcel(Parcel in) {
                return new Timer(in);
            }

            @Override
            public Timer[] newArray(int size) {
                return new Timer[size];
            }
        };

        public long getRoundId() {
            return roundId;
        }

        public long getLapId() {
            return lapId;
        }

        public int getDuration() {
            return duration;
        }

        public String getSurprise() {
            return surprise;
        }

    }

    public int getCoin() {
        return coin;
    }

    public int getTotalLap() {
        return totalLap;
    }

    public TimerAdConfigModel getAdConfig() {
        return adConfig;
    }

    /**
     * Returning 0 says no file descriptors are written into the parcel.
     */
    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<TimerMoreDataBean> CREATOR = new Creator<TimerMoreDataBean>() {
        @Override
        public TimerMoreDataBean createFromParcel(Parcel in) {
            return new TimerMoreDataBean(in);
        }

        @Override
        public TimerMoreDataBean[] newArray(int size) {
            return new TimerMoreDataBean[size];
        }
    };
}
