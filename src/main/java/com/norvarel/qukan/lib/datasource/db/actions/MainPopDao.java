package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.MainPopModel;

import java.util.List;

/** Room DAO; its implementation is MainPopDao_Impl. */
public abstract class MainPopDao {

    /**
     * main_pop is keyed by pid: one row per pid.
     */
    public abstract long insert(MainPopModel model);

    public abstract List<Long> insert(List<MainPopModel> models);

    public abstract MainPopModel loadById(String pid);
}
