package com.norvarel.qukan.lib.datasource;

/**
 * Maps one model to another for DbMapper.batchMap; a null result drops the item.
 */
public interface ModelMapping<P, D> {

    /**
     * Called once per item; returning null leaves that item out of the mapped batch.
     */
    D mapInternal(P p);
}
