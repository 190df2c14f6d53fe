package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.PlayAnimRecordModel;

import java.util.List;

/** Room DAO; its implementation is PlayAnimRecordDao_Impl. */
public abstract class PlayAnimRecordDao {

    /**
     * play_anim_record has no key, so each call records one more play of its animId.
     */
    abstract long insert(PlayAnimRecordModel animation);

    abstract List<PlayAnimRecordModel> loadAnim(String animId, long oldestPlayTime);

    abstract int loadAnimCount(String animId, long oldestPlayTime);
}
