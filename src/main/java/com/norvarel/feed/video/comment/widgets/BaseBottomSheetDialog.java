package com.norvarel.feed.video.comment.widgets;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The comment panel's bottom sheet, in the host's comment theme.
 */
public class BaseBottomSheetDialog extends BottomSheetDialog {

    /**
     * theme is a style resource id, passed to BottomSheetDialog unchanged.
     */
    public BaseBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
