package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.AppNotifyModel;

/** Room DAO; its implementation is AppNotifyDao_Impl. */
public abstract class AppNotifyDao {

    /**
     * app_notify_new is keyed by notify_id: one row per id.
     */
    abstract long insert(AppNotifyModel info);

    abstract AppNotifyModel loadById(String id);
}
