package com.norvarel.qukan.lib.datasource.db.entities;

/** A row of the table main_pop. */
public class MainPopModel {
    /**
     * Primary key of main_pop; click is stored in an INTEGER column.
     */
    public String pid;
    public boolean click;
    public int showCount;
    public int maxCount;
}
