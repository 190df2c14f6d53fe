/*
 * Generic key-value cache contract that also reports its size limit.
 */
package com.jk.retrofit.cache;

import java.util.Set;

public interface Cache<K, V> {
    V get(K k);

    V put(K k, V v);

    V remove(K k);

    Set<K> keySet();

    boolean containsKey(K k);

    void clear();

    int size();

    int getMaxSize();
}
