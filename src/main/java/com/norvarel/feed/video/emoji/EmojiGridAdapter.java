/*
 * Supplies the cells of one emoji picker page: setResList gives the drawable resource ids, and
 * getView draws the id at each position through EmojiManager.loadImage. setResList must be called
 * before the grid asks for its count, since getCount reads the list directly. A cell is inflated
 * only when no view is passed in for reuse, and reused views just get a new image.
 */
package com.norvarel.feed.video.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvarel.feed.video.R;

import java.util.List;

/**
 * [表情gridview]
 *
 */
public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
    
    private List<Integer> resList;

    public EmojiGridAdapter(Context context) {
        this.context = context;
    }

    public void setResList(List<Integer> resList) {
        this.resList = resList;
    }

    @Override
    public int getCount() {
    	return resList.size();
    }

    @Override
    public Object getItem(int position) {
    	// Returns the position itself, not the resource id at that position.
    	return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_comment_input_emoji_grid_item, null);
            // Fixes the cell height at 40dp, rounded to the nearest pixel: at density 1.5 it is 40
            // * 1.5 + 0.5 = 60.5, which truncates to 60.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f)));
        }
        ViewGroup group = (ViewGroup) convertView;
        ImageView image = (ImageView) group.findViewById(R.id.image);
        // The position indexes the list from setResList, so that list's order is the order shown
        // in the grid.
        EmojiManager.loadImage(image, resList.get(position));
        return convertView;
    }
}
