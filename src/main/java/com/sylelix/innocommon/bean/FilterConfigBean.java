package com.sylelix.innocommon.bean;

import java.util.ArrayList;

/**
 * One masking rule: a regex that finds sensitive text, of a type, and the replacements applied in
 * order to each match.
 */
public class FilterConfigBean {
    private String type;
    private String filter;
    /**
     * Replacements are applied one after another, so each one sees the text the earlier ones
     * produced.
     */
    private ArrayList<ReplaceConfigBean> replace;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public ArrayList<ReplaceConfigBean> getReplace() {
        return replace;
    }

    public void setReplace(ArrayList<ReplaceConfigBean> replace) {
        this.replace = replace;
    }

    public static class ReplaceConfigBean {
        private String from;
        private String to;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }
}
