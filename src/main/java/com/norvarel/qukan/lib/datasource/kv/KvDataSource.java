package com.norvarel.qukan.lib.datasource.kv;

public class KvDataSource {

    private final Kv kv;

    private KvDataSource(Kv kv) {
        this.kv = kv;
    }

    public static KvDataSource wrap(Kv kv) {
        return new KvDataSource(kv);
    }

    public String getString(String key, String defValue) {
        return kv.prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes in the background. A read right afterwards sees the new value, but the
        // write can be lost if the process dies first.
        kv.prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        kv.prefs.edit().remove(key).apply();
    }
}
