// Stand-in for MaterialMenu (com.balysv.materialmenu:material-menu, not served by any registry
// here): a View that draws three lines (BURGER) or a left arrow (ARROW), in the theme's primary
// text colour, and can animate from one to the other.
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaterialMenuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0 draws the burger, 1 the arrow.
    private float progress;
    private ValueAnimator animator;

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        paint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setIconState(MaterialMenuDrawable.IconState state) {
        if (animator != null) {
            animator.cancel();
        }
        progress = state == MaterialMenuDrawable.IconState.ARROW ? 1 : 0;
        invalidate();
    }

    public void animateIconState(MaterialMenuDrawable.IconState state) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, state == MaterialMenuDrawable.IconState.ARROW ? 1 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float left = cx - size / 2;
        float right = cx + size / 2;
        float gap = size / 3;
        // From burger to arrow, the outer lines' left ends slide onto the middle line's left end
        // and their right ends move in to the centre: an arrow pointing left.
        canvas.drawLine(left, cy, right, cy, paint);
        canvas.drawLine(left, cy - gap * (1 - progress), right - progress * (right - cx), cy - gap, paint);
        canvas.drawLine(left, cy + gap * (1 - progress), right - progress * (right - cx), cy + gap, paint);
    }
}
