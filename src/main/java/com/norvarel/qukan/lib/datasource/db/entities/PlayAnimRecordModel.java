package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table play_anim_record. */
public class PlayAnimRecordModel {
    /**
     * May be null, since play_anim_record has no key and no NOT NULL here.
     */
    public String animId;
    public long animPlayTime;
}
