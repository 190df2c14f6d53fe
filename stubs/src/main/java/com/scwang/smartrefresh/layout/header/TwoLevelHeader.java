package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for SmartRefreshLayout 1.x's TwoLevelHeader (1.x is not served): the served 2.x
 * two-level header under its 1.x name, with the 1.x names of its rate setters.
 */
public class TwoLevelHeader extends com.scwang.smart.refresh.header.TwoLevelHeader {

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelHeader setMaxRage(float rate) {
        setMaxRate(rate);
        return this;
    }

    public TwoLevelHeader setFloorRage(float rate) {
        setFloorRate(rate);
        return this;
    }
}
