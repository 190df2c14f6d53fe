package com.norvarel.qukan.lib.datasource.db.actions;

import com.norvarel.qukan.lib.datasource.db.entities.H5StorageModel;

/** Room DAO; its implementation is H5StorageDao_Impl. */
public abstract class H5StorageDao {

    /**
     * h5_locale is keyed by locale_key, so each key holds one value.
     */
    abstract long insert(H5StorageModel storage);

    abstract String load(String key);
}
