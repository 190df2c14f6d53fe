package com.norvarel.feed.video.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.core.location.LocationResolver;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.platform.log.LogUtils;

import java.math.BigDecimal;

public class Utils {

    public static NameValueUtils getCommonFeedRequestParameters(){

        // Index 0 is sent as lat and index 1 as lon; the array is read without a length check.
        double[] bdLocation = LocationResolver.getBDLocation(FeedConfig.getApplication());
        NameValueUtils nameValueUtils = NameValueUtils.init()
                .append("member_id", FeedConfig.getMemberId())
                .append("version_code", FeedConfig.getAppVersionCode())
                .append("version_name", FeedConfig.getAppVersionName())
                .append("dtu", AppUtil.getDtu(FeedConfig.getApplication()))
                .append("lat", String.valueOf(bdLocation[0]))
                .append("lon", String.valueOf(bdLocation[1]))
                .append("app_id", Integer.parseInt(FeedConfig.getNativeId()))
                .append("token", FeedConfig.getToken())
                .append("debug", Boolean.toString(false));
        return nameValueUtils;
    }

    /**
     * Seconds split into parts; for example, 3725 with isLong gives "01:02:05", and without it
     * gives "02:05" because hours are dropped. Hours are capped at 23, so 90000 seconds shows 23
     * hours.
     */
    public static String formattingNumToTime(long value, String chapter, boolean isLong) {
        long second = value % 60; // 秒
        long minutes = value / 60 % 60; // 分
        long hours = Math.min(value / 60 / 60, 23); // 时
        if (isLong) {
            return String.format("%02d:%02d:%02d", hours, minutes, second) + chapter;
        } else {
            return String.format("%02d:%02d", minutes, second) + chapter;
        }
    }


    public static String formattingNum(long value) {
        return formattingNum(value, "w");
    }

    /**
     * 0 and negatives give "", values below 10000 stay as digits, and values from 10000 to
     * 99999999 are divided by 10000 and rounded half-up to one decimal. For example, 12345 gives
     * "1.2w" and 10000 gives "1.0w". Values of 100000000 or more keep the plain digits from the
     * first line.
     */
    public static String formattingNum(long value, String unit) {
        String result = value + "";
        if (value <= 0) {
            result = "";
        } else if (value < 10000) {
            result = value + "";
        } else if (value >= 10000) {
            if (value < 100000000) {
                result = new BigDecimal(value / 10000d * 1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + unit;
            }
        }
        return result;
    }


    public static Uri convertRemoteUrl(String url){
        // Uri.encode escapes characters such as "&", "?" and "=", so the whole URL survives as the
        // single path query value.
        return Uri.parse("common://remote?path="+ Uri.encode(url));
    }

    @SuppressWarnings({"unchecked", "SuspiciousNameCombination"})
    public static void loadImage(Context context, String url, ImageView view, int width, int height, int placeHolderRes,
                                 int failedHolderRes, boolean isCircle, int radius, boolean isGif) {
        // A true result means the host app handled the load, so Glide is skipped.
        boolean hostResult = FeedConfig.loadImage(context, url, view, width, height, placeHolderRes, failedHolderRes, isCircle, radius, isGif);
        if (hostResult) {
            LogUtils.d("loadImage", "use host load image");
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // The placeholder shows while loading; Glide shows the fallback when the model (the
            // url) is null.
            RequestOptions options = new RequestOptions().
                    placeholder(placeHolderRes).
                    fallback(failedHolderRes);
            // The size is only forced when both dimensions are given; otherwise Glide sizes the
            // image to the view.
            if (width != 0 && height != 0) {
                options.override(width, height);
            }
            if (isCircle) {
                options.transform(new CircleCrop());
            }
            // A single transform call replaces earlier ones, so a positive radius takes over from
            // the circle crop.
            if (radius > 0) {
                if (view.getScaleType() == ImageView.ScaleType.CENTER ||
                        view.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    // An explicit transformation stops Glide from adding its own crop based on the
                    // scale type, so the matching crop is paired with the rounded corners here.
                    options = options.transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(radius)});
                } else if (view.getScaleType() == ImageView.ScaleType.FIT_CENTER ||
                        view.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
                    options = options.transforms(new Transformation[]{new FitCenter(), new RoundedCorners(radius)});
                } else {
                    options = options.transform(new RoundedCorners(radius));
                }
            }
            RequestManager requestManager = Glide.with(context);
            if (isGif) {
                requestManager.asGif();
            }
            requestManager.load(url).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).
                    apply(options).
                    into(view);

        } catch (Exception e) {

        }

    }

    /**
     * Shortcut with no corner radius and a non-GIF load.
     */
    public static void loadImage(Context context, String url, ImageView view, int width, int height, int placeHolderRes,
                                 int failedHolderRes, boolean isCircle) {
        loadImage(context, url, view, width, height, placeHolderRes, failedHolderRes, isCircle, 0, false);
    }

}
