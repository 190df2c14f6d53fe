/*
 * A title with a list of nested question and answer entries, both serializable.
 */
package com.sylelix.account.export.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>description：帮助中心数据 </p>
 */
public class HelperData implements Serializable {
    public String title;
    public List<Question> questions;

    /**
     * Must stay Serializable for the outer object's serialization to succeed.
     */
    public static class Question implements Serializable {
        public String question;
        public String answer;
    }
}
