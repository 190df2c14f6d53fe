/*
 * Declares the operations on MainActivityModel rows: single and batch inserts, loads by timestamp
 * (optionally narrowed by member id), and deletes of one model, one member's rows or the whole
 * table.
 */
package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.MainActivityModel;

import java.util.List;

public abstract class MainActivityDao {

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    MainActivityDao() {
    }

    public abstract long insert(MainActivityModel mainActivityModel);

    public abstract List<MainActivityModel> loadMainActivitiesLiveDuringTimestampWithMemberId(String memberId, long timestamp);

    public abstract List<MainActivityModel> loadMainActivitiesLiveDuringTimestamp(long timestamp);

    public abstract int clearUser(String memberId);

    public abstract int clearTable();

    public abstract int deleteMainActivity(MainActivityModel mainActivityModel);

    public abstract List<Long> addMainActivities(List<MainActivityModel> mainActivityModels);
}
