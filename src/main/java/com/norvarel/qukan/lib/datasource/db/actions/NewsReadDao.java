package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.NewsReadModel;

import java.util.List;

/** Room DAO; its implementation is NewsReadDao_Impl. */
public abstract class NewsReadDao {

    /**
     * news_read is keyed by nid, and read is stored in an INTEGER column.
     */
    public abstract long insert(NewsReadModel model);

    public abstract List<NewsReadModel> loadReadNewsIn(List<String> nids);
}
