package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.AppLaunchModel;

/** Room DAO; its implementation is AppLaunchDao_Impl. */
public interface AppLaunchDao {

    /**
     * launches ids autoincrement, so every call adds a new row, even for a repeated uid.
     */
    long insert(AppLaunchModel info);

    int getLaunchCountForUser(String uid);
}
