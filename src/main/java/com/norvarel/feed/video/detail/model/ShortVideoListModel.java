/*
 * Wraps one page of short-video items from a list response, together with the total, the page
 * number and a request_id kept as idForAlgorithm.
 */
package com.norvarel.feed.video.detail.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListModel  {

    @SerializedName("total")
    private int total;

    @SerializedName("list")
    private List<ShortVideoItemModel> list;

    @SerializedName("page")
    private int page;

    @SerializedName("request_id")
    private String idForAlgorithm;

    public String getIdForAlgorithm() {
        return idForAlgorithm;
    }

    public int getTotal() {
        return total;
    }

    public List<ShortVideoItemModel> getData() {
        return list;
    }

    /**
     * 获取非广告数据
     *
     * @return
     */
    public List<ShortVideoItemModel> getNoAdData() {
        // A null or empty list gives null, not an empty list. Otherwise a new list holds the items
        // whose adId is 0, in list order, so three items with adIds 0, 7 and 0 give the first and
        // the third.
        if (list == null) {
            return null;
        }
        if (list.size() == 0) {
            return null;
        }
        List<ShortVideoItemModel> noAdList = new ArrayList<>();
        for (ShortVideoItemModel model : list) {
            if (model.getAdId() == 0) {
                noAdList.add(model);
            }
        }

        return noAdList;
    }

    public int getPage() {
        return page;
    }

    public boolean hasMore() {
        return false;
    }

}
