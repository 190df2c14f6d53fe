/*
 * Converts a list of one model type into another through a ModelMapping and drops any element that
 * the mapping turns into null.
 */
package com.norvarel.qukan.lib.datasource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbMapper {

    public static <P, D> List<D> batchMap(List<P> ps, ModelMapping<P, D> m) {
        // Null or empty input yields an immutable empty list and other input a mutable one; for
        // example, three inputs with one null mapping give two outputs.
        if (ps == null || ps.size() == 0) {
            return Collections.emptyList();
        }

        List<D> ds = new ArrayList<>();
        D d;
        for (P p : ps) {
            d = m.mapInternal(p);
            if (d == null) {
                continue;
            }

            ds.add(d);
        }
        return ds;
    }
}
