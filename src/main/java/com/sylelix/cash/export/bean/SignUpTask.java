/*
 * Serializable task record with id, name, code, description, a url and three integer status
 * fields.
 */
package com.sylelix.cash.export.bean;

import java.io.Serializable;

public class SignUpTask implements Serializable {
    public int id;
    public String name;
    public String code;
    public String description;
    public int status;//0 任务暂停  1 进行中任务 2 任务完成  3任务待开启  4任务完成100%
    public int fullScreenStatus;;
    public int backButtonStatus;
    public String url;
}
