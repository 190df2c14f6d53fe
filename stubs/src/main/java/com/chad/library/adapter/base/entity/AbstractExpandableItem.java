package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x (not served): an item that holds sub items,
 * shown below it by BaseMultiItemQuickAdapter.expand.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean mExpandable;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    /**
     * Never null here; the library's list stays null until the first addSubItem.
     */
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    public abstract int getLevel();
}
