package com.norvarel.framework.http.context;

public class BizConfig {

    private static final BizConfig INSTANCE = new BizConfig();

    /**
     * Null until setDefault is called.
     */
    private BizConfigItem defaultItem;

    public static BizConfig getInstance() {
        return INSTANCE;
    }

    public void setDefault(BizConfigItem item) {
        defaultItem = item;
    }
}
