/*
 * Daily task data object holding its tasks as a list of TaskBean.
 */
package com.sylelix.commercial.export.bean;

import java.util.List;

/**
 * 每日任务
 */
public class DailyTaskBean {

    public List<TaskBean> taskList;

}
