/*
 * Gson target for the collection list response: a top-level "list" of collections, each carrying
 * its id, name, status code, episode total and its own "list" of videos. getParentList and getData
 * copy those typed lists into new lists of FeedCommonMutilItemEntity, the element type the adapter
 * accepts. Both return null rather than an empty list when there is nothing to copy. Collection
 * items report view type 4 and turn their status code into display text.
 */
package com.norvarel.feed.video.mutilCollection.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.model.FeedCommonMutilItemEntity;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

import java.util.ArrayList;
import java.util.List;

public class FeedMoreCollectionModel {
    @SerializedName("list")
    private List<FeedMoreCollectionItemModel> list;
    private List<FeedCommonMutilItemEntity> realData1;

    public List<FeedMoreCollectionItemModel> getList() {
        return list;
    }

    /**
     * Builds a new list on each call and stores it in realData1, so a list returned earlier is not
     * changed by a later call.
     */
    public List<FeedCommonMutilItemEntity> getParentList() {
        if(list==null||list.size()==0){
            return null;
        }
        realData1 = new ArrayList<>();
        for (FeedMoreCollectionModel.FeedMoreCollectionItemModel t : list) {
            realData1.add(t);
        }
        return realData1;
    }


    public static class FeedMoreCollectionItemModel extends FeedCommonMutilItemEntity{
        @SerializedName("id")
        private long collectionId;// 合集ID

        @SerializedName("name")
        private String title;// 更多合集的标题，也就是合集名称

        @SerializedName("status")
        private int status;// 合集的状态,1表示未完结，0表示已经完结

        @SerializedName("total")
        private int totalChapters;// 共多少集

        @SerializedName("list")
        private List<ShortVideoItemModel> data;// 合集中的视频列表

        private List<FeedCommonMutilItemEntity> realData;

        /**
         * Same rule as getParentList: null for a missing or empty video list, otherwise a new list
         * holding the same video objects.
         */
        public List<FeedCommonMutilItemEntity> getData() {
            if(data==null||data.size()==0){
                return null;
            }
            realData = new ArrayList<>();
            for (ShortVideoItemModel t : data) {
                realData.add(t);
            }
            return realData;
        }

        /**
         * 4 matches the root collection layout that the adapter registers.
         */
        @Override
        public int getItemType() {
            return 4;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The first video's author stands for the whole collection; with no videos the result is
         * an empty string.
         */
        public String getNickname(){
            if(data!=null&&data.size()!=0){
                ShortVideoItemModel bean = data.get(0);
                return bean.getNickName();
            }
            return "";
        }

        /**
         * Only code 1 maps to "更新中"; 0 and any other value map to "已完结".
         */
        public String getStatus() {
            if(status == NOT_FINISHED){
                return NOT_FINISHED_STR;
            }else{
                return FINISHED_STR;
            }
        }

        public int getTotalChapters() {
            return totalChapters;
        }

        /**
         * The adapter compares getStatus against this exact text to choose between the "已更新" and
         * "共" wording.
         */
        public static final String NOT_FINISHED_STR = "更新中";
        public static final String FINISHED_STR = "已完结";

        private static final int NOT_FINISHED = 1;
    }


}
