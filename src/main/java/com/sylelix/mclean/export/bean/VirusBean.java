/*
 * Plain holder for a title and a description string.
 */
package com.sylelix.mclean.export.bean;

public class VirusBean {
        public String title;
        public String des;
}
