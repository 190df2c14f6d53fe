/*
 * Gson model for the collections of a single category, read from the JSON keys "id", "name",
 * "cover", "status" and "total". Each item reports item type 2, which the adapter binds as a cover
 * image with name, status label and episode count text. The status and episode text are derived
 * from status and total on each getter call.
 */
package com.norvarel.feed.video.collectionTab.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;

import java.util.List;

/**
 * 单个分类的合集
 *
 */
public class FeedOneTypeCollectionModel {
    @SerializedName("list")
    private List<FeedOneTypeCollectionItemModel> list;

    public List<FeedOneTypeCollectionItemModel> getList() {
        return list;
    }

    public static class FeedOneTypeCollectionItemModel extends FeedCommonMutilItemEntity {
        @SerializedName("id")
        private long collectionId;
        @SerializedName("name")
        private String collectionsName;
        @SerializedName("cover")
        private String coverImageUrl;
        @SerializedName("status")
        private int status;
        @SerializedName("total")
        private int totalChapters;

        /**
         * Only status 1 counts as not finished; every other status value, including 0, reads as
         * finished.
         */
        private static final int NOT_FINISHED = 1;
        private static final String NOT_FINISHED_STR = "更新中";
        private static final String FINISHED_STR = "已完结";

        /**
         * For example, status 1 and total 12 gives "已更新12集", while status 2 and total 12 gives
         * "共12集". A total of 0 or below gives "".
         */
        public String getTotalChapters() {
            if (totalChapters < 1)
                return "";
            if (status == NOT_FINISHED) {
                return "已更新" + totalChapters + "集";
            }
            return "共" + totalChapters + "集";
        }

        public String getStatus() {
            return status == NOT_FINISHED ? NOT_FINISHED_STR : FINISHED_STR;
        }

        public String getCollectionsName() {
            return collectionsName;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public long getCollectionId() {
            return collectionId;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }
}
