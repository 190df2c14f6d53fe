package com.norvarel.framework.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a request's parameter list: init().append(name, value)...build().
 */
public class NameValueUtils {

    private final List<NameValuePair> list = new ArrayList<>();

    public static NameValueUtils init() {
        return new NameValueUtils();
    }

    public NameValueUtils append(String name, Object value) {
        // A null value becomes "null"; repeated names are kept, in order.
        list.add(new NameValuePair(name, String.valueOf(value)));
        return this;
    }

    public List<NameValuePair> build() {
        // Returns the live list, so later appends show up in it.
        return list;
    }

    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
