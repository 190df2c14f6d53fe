package com.sylelix.module.home;

/**
 * automatic generated BR constants
 * do not modify
 * module package: com.sylelix.module.home
 */
public class BR {
    /**
     * The data-binding variable IDs for this module; they must match the keys in
     * DataBinderMapperImpl.
     */
    public static final int _all = 0;
    public static final int event = 1;
    public static final int finishVm = 2;
    public static final int snowVm = 3;
}
