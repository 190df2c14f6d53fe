package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table h5_locale. */
public class H5StorageModel {
    /**
     * Stored in locale_key, the primary key; localValue is stored in locale_value.
     */
    public String localKey;
    public String localValue;
}
