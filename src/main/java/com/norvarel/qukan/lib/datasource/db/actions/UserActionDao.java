package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.UserActionModel;

import java.util.List;

/** Room DAO; its implementation is UserActionDao_Impl. */
public abstract class UserActionDao {

    /**
     * user_action ids autoincrement; year, month and day sit beside time in their own columns.
     */
    public abstract long insert(UserActionModel record);

    public abstract List<UserActionModel> load(long timestamp, String metric);

    public abstract List<UserActionModel> loadOf(String uid, String metric, long beginTime, long page, long pageSize);
}
