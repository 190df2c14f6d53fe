/*
 * Pairs a file path with its size as plain public fields.
 */
package com.sylelix.module.clean.biz.data.bean;

public class FileInfo {

    public String path;
    public long size;

    public FileInfo(String path,long size){
        this.path = path;
        this.size = size;
    }

}
