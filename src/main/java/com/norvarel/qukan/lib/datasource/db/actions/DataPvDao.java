package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.DataPvModel;

/** Room DAO; its implementation is DataPvDao_Impl. */
public abstract class DataPvDao {

    /**
     * data_pv ids autoincrement, so a repeated page view is stored as another row.
     */
    abstract long insert(DataPvModel model);

    abstract int deleteItemsBefore(long lastTime);

    abstract boolean exist(String memberId, int pageSource, String contentId, String menuId);
}
