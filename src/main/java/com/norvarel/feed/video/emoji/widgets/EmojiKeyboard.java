package com.norvarel.feed.video.emoji.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.emoji.EmojiGridAdapter;
import com.norvarel.feed.video.emoji.EmojiManager;
import com.norvarel.feed.video.emoji.EmojiUtil;
import com.norvarel.feed.video.emoji.view.EmojiGridView;

import java.util.List;

/**
 * The emoji board under the comment input: a grid of the loaded emoji and a delete key. A tap
 * hands the emoji's text, or "/DEL" for the delete key, to the listener.
 */
public class EmojiKeyboard extends FrameLayout {

    public interface OnEmojiItemClickListener {
        void onClick(String emoji);
    }

    private final EmojiGridView grid;
    private final EmojiGridAdapter adapter;
    private OnEmojiItemClickListener listener;

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new EmojiGridView(context);
        grid.setNumColumns(EmojiUtil.COLUMN);
        adapter = new EmojiGridAdapter(context);
        // Built from the emoji loaded so far; showBoard rebuilds it.
        adapter.setResList(keys());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // Positions below getSize() are emoji and the delete key sits at getSize().
                // toChars gives two chars for a code point above 0xFFFF.
                listener.onClick(position >= EmojiManager.getSize()
                        ? "/DEL" : new String(Character.toChars(EmojiManager.getCode(position))));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        this.listener = listener;
    }

    /** The emoji loaded by now, then the delete key. */
    private static List<Integer> keys() {
        // The list must be mutable, since the delete key is added to it.
        List<Integer> keys = EmojiManager.getResourceList(0, EmojiManager.getSize());
        keys.add(R.drawable.feed_comment_input_emoji_delete);
        return keys;
    }

    public void showBoard() {
        // Rebuilt on every show to pick up emoji loaded since.
        adapter.setResList(keys());
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    public void hideBoard() {
        setVisibility(GONE);
    }
}
