package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.WeMediaClickModel;

import java.util.List;

/** Room DAO; its implementation is WeMediaClickDao_Impl. */
public abstract class WeMediaClickDao {

    /**
     * wemedia_click is keyed by author_id: one row per author.
     */
    public abstract long insert(WeMediaClickModel model);

    public abstract List<WeMediaClickModel> loadWeMediaClickList(List<Long> authorIdList);
}
