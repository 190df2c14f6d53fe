package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.DbNewsListModel;

import java.util.List;

/** Room DAO; its implementation is NewsListDao_Impl. */
public interface NewsListDao {

    void saveNewsList(List<DbNewsListModel> models);

    /**
     * isImageList is matched against is_video_list, as NewsListDao_Impl binds it.
     */
    List<DbNewsListModel> getNewsList(String contentId, boolean isImageList);

    /**
     * Latest save_time of the list, or 0 when none is stored.
     */
    long getPreSaveTime(String contentId, boolean isVideoList);

    void deleteNewsList(String contentId, boolean isVideoList);
}
