/*
 * Defines a nested callback interface that receives an item position when notified.
 */
package com.norvarel.qukan.ui.recycler;

public class AdvancedRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
