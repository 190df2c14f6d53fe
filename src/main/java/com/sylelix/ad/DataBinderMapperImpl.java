package com.sylelix.ad;

/**
 * Data-binding mapper of the ad module, which binds no layout of its own.
 */
public class DataBinderMapperImpl extends com.sylelix.lib.base.DataBinderMapperImpl {
}
