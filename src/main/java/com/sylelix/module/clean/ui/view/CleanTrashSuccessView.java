/*
 * Inflates a success layout and shows one sentence with the cleaned amount, formatted by
 * StorageUtil.convertStorage and placed into a fixed template.
 */
package com.sylelix.module.clean.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylelix.module.clean.R;
import com.sylelix.module.clean.biz.data.utils.StorageUtil;

public class CleanTrashSuccessView extends FrameLayout {

    private TextView cleanTrashSubtitle;

    public CleanTrashSuccessView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CleanTrashSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CleanTrashSuccessView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_clean_trash_success, this, true);
        cleanTrashSubtitle = findViewById(R.id.tv_clean_trash_success_subtitle);
    }

    /**
     * Expects the same size unit the scan view reports. Only the single %s is filled, with the
     * converted string. String.format uses the default locale.
     */
    public void setCleanTrashSize(long cleanSize) {
        cleanTrashSubtitle.setText(String.format("已成功清理了%s垃圾", StorageUtil.convertStorage(cleanSize)));
    }
}
