/*
 * Pairs a float value with a suffix string; instances are Serializable.
 */
package com.sylelix.module.clean.biz.data.entry;

import java.io.Serializable;

/**
 * 存储量容量
 */
public class StorageSize implements Serializable {
    private static final long serialVersionUID = 3605808867516114888L;

    public String suffix;
    public float value;
}
