package com.norvarel.qukan.lib.location;

public class LocationModule implements ILocationModule {

    /**
     * One shared instance, built when the class loads; it holds no state.
     */
    private static final LocationModule INSTANCE = new LocationModule();

    public static ILocationModule get() {
        return INSTANCE;
    }
}
