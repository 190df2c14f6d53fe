package com.sylelix.commercial.ui.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelix.commercial.R;
import com.sylelix.commercial.adapter.BaseTaskAdapter;

/**
 * 任务组件：标题与任务列表，子类提供列表的适配器
 */
public abstract class BaseTaskViewComponent extends LinearLayout {
    protected TextView tvTaskHeadTitle;
    protected RecyclerView taskRecyclerView;
    protected BaseTaskAdapter baseTaskAdapter;

    public BaseTaskViewComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mk_task_view_component, this);
        tvTaskHeadTitle = findViewById(R.id.tvTaskHeadTitle);
        taskRecyclerView = findViewById(R.id.taskRecyclerView);
        // initAdapter runs inside the constructor, before the subclass's field initializers. It
        // must not rely on the subclass's own fields. The header and list views are already found
        // at this point.
        initAdapter();
    }

    protected abstract void initAdapter();
}
