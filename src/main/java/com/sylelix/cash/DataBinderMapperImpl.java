package com.sylelix.cash;

/**
 * Data-binding mapper of the cash module, which binds no layout of its own.
 */
public class DataBinderMapperImpl extends com.sylelix.lib.base.DataBinderMapperImpl {
}
