package com.misano.digidentall.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The no-argument form uses a span count of two.
     */
    public RtlGridLayoutManager() {
        super(2);
    }

    /**
     * Returns true regardless of state.
     */
    @Override
    public final boolean h() {
        return true;
    }
}
