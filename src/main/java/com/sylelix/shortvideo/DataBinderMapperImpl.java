package com.sylelix.shortvideo;

/**
 * Data-binding mapper of the shortvideo module, which binds no layout of its own.
 */
public class DataBinderMapperImpl extends com.sylelix.lib.base.DataBinderMapperImpl {
}
