/*
 * Gson model for the collection tab response: a "list" of categories, each with a "category" label
 * and its own "list" of collection cards. Categories report item type 3 and carry their cards as
 * type-2 entities, so the adapter can bind both levels from one entity base type.
 */
package com.norvarel.feed.video.collectionTab.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集
 *
 */
public class FeedMoreTypeCollectionModel {
    @SerializedName("list")
    private List<FeedMoreTypeCollectionItemModel> list;
    private List<FeedCommonMutilItemEntity> realData1;

    public List<FeedMoreTypeCollectionItemModel> getList() {
        return list;
    }

    /**
     * Returns null for a null or empty list, otherwise a new copy widened to
     * FeedCommonMutilItemEntity. It also replaces realData1 on each call.
     */
    public List<FeedCommonMutilItemEntity> getRealList() {
        if (list == null || list.size() == 0)
            return null;
        realData1 = new ArrayList<>();
        realData1.addAll(list);
        return realData1;
    }

    public static class FeedMoreTypeCollectionItemModel extends FeedCommonMutilItemEntity {

        @SerializedName("list")
        private List<FeedOneTypeCollectionModel.FeedOneTypeCollectionItemModel> data;
        @SerializedName("category")
        private String type;

        private List<FeedCommonMutilItemEntity> realData;

        /**
         * Returns null only when "list" was absent. An empty list yields an empty copy, and each
         * call builds a new one.
         */
        public List<FeedCommonMutilItemEntity> getData() {
            if (data == null)
                return null;
            realData = new ArrayList<>();
            realData.addAll(data);
            return realData;
        }

        public String getType() {
            return type;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }
}
