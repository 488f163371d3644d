/*
 * ViewPager whose swiping can be switched off at run time through setPagingEnabled. Paging is on
 * by default.
 */
package com.misano.digidentall.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With paging off, the && stops before super is called, so the pager neither handles nor
        // intercepts touches, and its children still get them.
        return this.isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled){
        this.isPagingEnabled = enabled;
    }
}
