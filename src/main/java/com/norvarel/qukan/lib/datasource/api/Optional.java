/*
 * Holder for a possibly null value, which lets a Single signal "no result" because RxJava forbids
 * null emissions. get throws NoSuchElementException when the holder is empty.
 */
package com.norvarel.qukan.lib.datasource.api;

import java.util.NoSuchElementException;

public class Optional<M> {

    private final M optional;

    public Optional(M optional) {
        this.optional = optional;
    }

    public boolean isPresent() {
        return optional != null;
    }

    public M get() {
        if (optional == null) {
            throw new NoSuchElementException("No value present");
        }
        return optional;
    }
}
