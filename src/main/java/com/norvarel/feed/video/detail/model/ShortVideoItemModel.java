/*
 * Holds one short-video feed entry mapped from JSON keys by Gson, with getters and a few setters
 * over its fields. The same fields can be flattened into an Android Parcel, and writeToParcel and
 * the Parcel constructor must handle them in the same order and types. Public flags track per-item
 * playback reporting and are cleared together by resetReportData. getItemType maps the type string
 * to an ad or a content row type. The attached ad object and the adType field stay with the
 * instance only and do not travel through the Parcel.
 */
package com.norvarel.feed.video.detail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;

import org.json.JSONObject;

public class ShortVideoItemModel extends FeedCommonMutilItemEntity implements Parcelable {

    /**
     * sourceType and the flags below are public and not parceled, so a copy rebuilt from a Parcel
     * starts with all of them at their defaults.
     */
    public int sourceType;
    public boolean hasEffectiveExposure = false;
    public boolean hasReportStartPv = false;
    public boolean hasReportReadPv = false;
    public boolean hasEffectiveReadPv = false;
    public boolean hasReportAdPv = false;
    public boolean hasStart = false;
    public long lastPlayTime = 0L;
    public long lastPlayTimes = 0L;
    public boolean replay = false;
    public boolean hasError = false;

    //广告类型
    public static final int CPC_TYPE = 0;//cpc类型广告

    //内容类型
    public static final int CONTENT_TYPE = 2;
    public static final int FEED_MUTIL_COLLECTION_SECOND_RECYCLEVIEW_ITEM_TYPE = 3;//合集在列表里面的item子类型
    public static final int FEED_MUTIL_COLLECTION_ROOT_RECYCLEVIEW_ITEM_TYPE = 4;//合集在列表里面的item子类型

    @SerializedName("type")
    private String type;

    @SerializedName("gid")
    private long gid;

    @SerializedName("description")
    private String description;

    @SerializedName("cover")
    private String cover;

    @SerializedName("video_duration")
    private int videoDuration;

    @SerializedName("play_url")
    private String videoUrl;

    @SerializedName("video_height")
    private int videoHeight;

    @SerializedName("video_width")
    private int videoWidth;

    @SerializedName("read_count")
    private int readCount;

    @SerializedName("share_count")
    private int shareCount;

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("is_like")
    private boolean like;

    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("is_hot")
    private int isHot;

    @SerializedName("is_top")
    private int isTop;

    @SerializedName("publish_time")
    private String publishTime;

    @SerializedName("member_id")
    private long memberId;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("nickname")
    private String nickName;

    /**
     * Read from the JSON key slot_id; ShortVideoListModel.getNoAdData treats a value of 0 as a
     * non-ad item.
     */
    @SerializedName("slot_id")
    private long adId;

    /**
     * 广告类型
     */
    private int adType = -1;

    /**
     * Local play position with no JSON key; it is the last value parceled, so both sides must keep
     * it at the same final position.
     */
    private long playTime = 0L;

    @SerializedName("collection_id")
    private long collectionId = 0L;

    @SerializedName("episode_id")
    private int episodeId;

    @SerializedName("collection_name")
    private String collectionName;

    private boolean lastOne;
    private int page;
    /**
     * Cache for isOriginal; once it is set to true, it is returned without parsing extend again.
     */
    private boolean original;
    @SerializedName("extend")
    private String extend;

    private boolean hadAddAd;//true：本地已经被插入广告  false：否
    private String idForAlgorithm;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a mismatch shifts every
     * later read. Booleans come back from ints and are true only for 1. Fields not read here keep
     * their initializers, so adType stays -1.
     */
    public ShortVideoItemModel(Parcel in) {
        this.type = in.readString();
        this.gid = in.readLong();
        this.description = in.readString();
        this.cover = in.readString();
        this.videoDuration = in.readInt();
        this.videoUrl = in.readString();
        this.videoHeight = in.readInt();
        this.videoWidth = in.readInt();
        this.readCount = in.readInt();
        this.shareCount = in.readInt();
        this.likeCount = in.readInt();
        this.like = in.readInt() == 1;
        this.commentCount = in.readInt();
        this.isHot = in.readInt();
        this.isTop = in.readInt();
        this.publishTime = in.readString();
        this.memberId = in.readLong();
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.adId = in.readLong();
        this.collectionId = in.readLong();
        this.episodeId = in.readInt();
        this.collectionName = in.readString();
        this.lastOne = in.readInt() == 1;
        this.page = in.readInt();
        this.original = in.readInt() == 1;
        this.extend = in.readString();
        this.idForAlgorithm = in.readString();
        this.hadAddAd = in.readInt() == 1;
        this.playTime = in.readLong();
    }

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<ShortVideoItemModel> CREATOR = new Creator<ShortVideoItemModel>() {
        @Override
        public ShortVideoItemModel createFromParcel(Parcel in) {
            return new ShortVideoItemModel(in);
        }

        @Override
        public ShortVideoItemModel[] newArray(int size) {
            return new ShortVideoItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 30 values, with booleans as 1 or 0. Any field added here needs a read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(gid);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeInt(videoDuration);
        dest.writeString(videoUrl);
        dest.writeInt(videoHeight);
        dest.writeInt(videoWidth);
        dest.writeInt(readCount);
        dest.writeInt(shareCount);
        dest.writeInt(likeCount);
        dest.writeInt(like ? 1 : 0);
        dest.writeInt(commentCount);
        dest.writeInt(isHot);
        dest.writeInt(isTop);
        dest.writeString(publishTime);
        dest.writeLong(memberId);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeLong(adId);
        dest.writeLong(collectionId);
        dest.writeInt(episodeId);
        dest.writeString(collectionName);
        dest.writeInt(lastOne ? 1 : 0);
        dest.writeInt(page);
        dest.writeInt(original ? 1 : 0);
        dest.writeString(extend);
        dest.writeString(idForAlgorithm);
        dest.writeInt(hadAddAd ? 1 : 0);
        dest.writeLong(playTime);
    }

    public String getType() {
        return type;
    }

    public long getGid() {
        return gid;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Prefixes the episode label: episode 3 with description "Cat" gives "第3集 | Cat". A null
     * description appears as the text null.
     */
    public String getDescription(int episode) {
        return "第" + episode + "集 | " + description;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the same value as getCover.
     */
    public String getCoverImageUrl() {
        return this.cover;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Adds to the stored count instead of replacing it, so 10 plus 2 gives 12.
     */
    public void addCommentCount(int newCommentCount) {
        this.commentCount += newCommentCount;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    /**
     * Only the exact type string "ad" yields CPC_TYPE (0); any other value, including null, yields
     * CONTENT_TYPE (2).
     */
    @Override
    public int getItemType() {
        if ("ad".equals(type)) {
            return CPC_TYPE;
        }
        return CONTENT_TYPE;
    }

    public long getAdId() {
        return adId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }

    public boolean isLastOne() {
        return this.lastOne;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns false whenever extend is null or empty, even if original was set to true from the
     * Parcel. Otherwise a cached true is returned at once. If not, extend is parsed as JSON, and
     * the presence of the key xm_template_key sets and caches original. If extend cannot be
     * parsed, the stack trace is printed and false is returned, and extend is parsed again on
     * every later call.
     */
    public boolean isOriginal() {
        if (TextUtils.isEmpty(extend)) {
            return false;
        }

        if (original) {
            return original;
        }

        try {
            JSONObject jsonObject = new JSONObject(extend);
            if (jsonObject.has("xm_template_key")) {
                original = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return original;
    }

    public String getExtend() {
        return extend;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * transient keeps Gson from serializing or deserializing this field, and writeToParcel skips
     * it, so the ad object is not carried into a Parcel copy.
     */
    transient IMultiAdObject mIMultiAdObject;

    public IMultiAdObject getIMultiAdObject() {
        return mIMultiAdObject;
    }

    public void setIMultiAdObject(IMultiAdObject mIMultiAdObject) {
        this.mIMultiAdObject = mIMultiAdObject;
    }

    public boolean isHadAddAd() {
        return hadAddAd;
    }

    public void setHadAddAd(boolean hadAddAd) {
        this.hadAddAd = hadAddAd;
    }


    /**
     * Clears the reporting flags and play timestamps so the item can be reported afresh.
     * sourceType, playTime and the parceled fields are left unchanged.
     */
    public void resetReportData() {
        hasEffectiveExposure = false;
        hasReportStartPv = false;
        hasReportReadPv = false;
        hasEffectiveReadPv = false;
        hasReportAdPv = false;
        hasStart = false;
        replay = false;
        hasError = false;
        lastPlayTime = 0L;
        lastPlayTimes = 0L;
    }

    public String getIdForAlgorithm() {
        return idForAlgorithm;
    }

    public void setIdForAlgorithm(String idForAlgorithm) {
        this.idForAlgorithm = idForAlgorithm;
    }
}
