package com.misano.digidentall.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The no-argument form uses a span count of two. GridLayoutManager never reads its Context
     * argument, so none is passed.
     */
    public RtlGridLayoutManager() {
        super(null, 2);
    }

    /**
     * Returns true regardless of state.
     */
    @Override
    public final boolean isLayoutRTL() {
        return true;
    }
}
