/*
 * AdSolt carries the parameters of one ad request: the placement id, the double-reward flag, the
 * coin amount, the task type, the task id, a Context and two callbacks. The Builder fills a single
 * instance, and that instance is passed to BisAdService.showAd or showInterScreenAdForH5.
 * Parceling keeps only the five plain fields, so the Context and both listeners never cross a
 * Parcel. The caller should call release once the ad flow ends, which drops the Context reference.
 */
package com.sylelix.lib.base.bean.ad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sylelix.lib.base.listener.AdListener;
import com.sylelix.lib.base.listener.CoinBeListener;

/**
 * 业务广告参数位
 *
 */
public class AdSolt implements Parcelable {
    /**
     * Set only through the Builder and never parceled, so an instance rebuilt from a Parcel always
     * has a null context until a new one is built.
     */
    protected Context context;
    //广告位置标识
    protected String adPosition;
    //是否是2倍
    protected boolean isDouble;
    //金币数量参数，用于日常任务
    protected int coin;
    //业务类型
    //默认的
    protected int bisTaskType = TaskBsType.AD_DEFAULT_TYPE;
    //任务自增ID
    protected int taskId;


    public static final Creator<AdSolt> CREATOR = new Creator<AdSolt>() {
        @Override
        public AdSolt createFromParcel(Parcel in) {
            return new AdSolt(in);
        }

        @Override
        public AdSolt[] newArray(int size) {
            return new AdSolt[size];
        }
    };

    public AdSolt() {
    }

    /**
     * The fields are read in the exact order writeToParcel writes them (string, byte, int, int,
     * int); adding a field means changing both methods the same way.
     */
    protected AdSolt(Parcel in) {
        adPosition = in.readString();
        // isDouble travels as a byte, where 1 means true and 0 means false; any nonzero byte reads
        // back as true.
        isDouble = in.readByte() != 0;
        coin = in.readInt();
        bisTaskType = in.readInt();
        taskId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adPosition);
        dest.writeByte((byte) (isDouble ? 1 : 0));
        dest.writeInt(coin);
        dest.writeInt(bisTaskType);
        dest.writeInt(taskId);
    }

    /**
     * Neither listener is parceled, so after a trip through a Parcel both getters return null and
     * callers must check for it.
     */
    private AdListener adListener;
    private CoinBeListener coinBeListener;

    public String getAdPosition() {
        return adPosition;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public CoinBeListener getCoinBeListener() {
        return coinBeListener;
    }

    public int getCoin() {
        return coin;
    }

    public int getBisTaskType() {
        return bisTaskType;
    }

    public Context getContext() {
        return context;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Clears only the Context; the listeners and plain fields stay set, so the object can still be
     * read after release.
     */
    public void release() {
        context = null;
    }


    /**
     * Each Builder owns one AdSolt, created in the constructor together with the required context
     * and placement id; the setters change that same object and return the Builder so calls can be
     * chained.
     */
    public static class Builder {
        private AdSolt bisAdParam;

        public Builder(Context context, String adPosition) {
            bisAdParam = new AdSolt();
            bisAdParam.context = context;
            bisAdParam.adPosition = adPosition;
        }

        public Builder setIsDouble(boolean isDouble) {
            bisAdParam.isDouble = isDouble;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            bisAdParam.adListener = adListener;
            return this;
        }

        public Builder setCoinCallListener(CoinBeListener listener) {
            bisAdParam.coinBeListener = listener;
            return this;
        }

        public Builder setCoin(int coin) {
            bisAdParam.coin = coin;
            return this;
        }

        public Builder setTaskType(int bisTaskType) {
            bisAdParam.bisTaskType = bisTaskType;
            return this;
        }

        public Builder setTaskId(int taskId) {
            bisAdParam.taskId = taskId;
            return this;
        }

        /**
         * Returns the Builder's own instance rather than a copy, so a later setter call on the
         * same Builder also changes an AdSolt that was already built.
         */
        public AdSolt build() {
            return bisAdParam;
        }
    }
}
