/*
 * TextView that rewrites Latin digits as Persian ones on every setText and shrinks its text size
 * until a single line fits the width. Resizing runs on each text change and each width change.
 * Both use a binary search between minTextSize, which comes from the minTextSize attribute or
 * defaults to 10 px, and maxTextSize, the size the view had when it was built. All sizes are in
 * pixels.
 */
package com.misano.digidentall.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misano.digidentall.R;

public class AutoScaleTextView extends TextView {
    private Paint paint;
    private float minTextSize;
    private float maxTextSize;
    private static String[] persianDigits = new String[]{"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};

    public AutoScaleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.autoScaleTextViewStyle);
    }

    public AutoScaleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyleAttr, 0);
        this.minTextSize = typedArray.getDimension(R.styleable.AutoScaleTextView_minTextSize, 10.0F);
        typedArray.recycle();
        // Captured once, so the later setTextSize calls made by resizeText never raise the upper
        // bound.
        this.maxTextSize = this.getTextSize();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null) {
            // null passes through untouched. Any other text becomes a plain String, so spans are
            // dropped.
            String sampledString = text.toString();
            if ("".equals(sampledString)) {
                text = "";
            } else {
                // Replace Latin digits with Persian ones and the Arabic decimal separator with an Arabic comma
                String Final = "";
                int length = sampledString.length();

                for (int i = 0; i < length; ++i) {
                    char c = sampledString.charAt(i);
                    if ('0' <= c && c <= '9') {
                        // For example, '7' gives 7, which selects the Persian seven.
                        int number = Integer.parseInt(String.valueOf(c));
                        Final = Final + persianDigits[number];
                    } else if (c == '٫') {
                        Final = Final + '،';
                    } else {
                        Final = Final + c;
                    }
                }
                text = Final;
            }
        }
        super.setText(text, type);
    }

    /**
     * The new minimum takes effect only at the next text or width change, when resizeText runs
     * again.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    private void resizeText(String text, int textViewWidth) {
        // Before layout the width is 0. This check also keeps the paint field, which is assigned
        // after the superclass constructor, from being read during construction.
        if (textViewWidth > 0 && text != null) {
            if (text.length() == 0) return;
            int availableWidth = textViewWidth - this.getPaddingLeft() - this.getPaddingRight();
            this.paint.set(this.getPaint());
            float trySize = this.maxTextSize;
            float low = this.minTextSize;

            // Binary search for the largest text size that fits the available width
            while (trySize - low > 0.5F) {
                // With bounds 40 and 10 the gap halves from 30 to below 0.5 in six steps. If every
                // size fits, low ends at 39.53125. The upper bound itself is never tested, and if
                // nothing fits, low stays at the minimum.
                float halfSize = (trySize + low) / 2.0F;
                this.paint.setTextSize(halfSize);
                if (this.paint.measureText(text) >= availableWidth) {
                    trySize = halfSize;
                } else {
                    low = halfSize;
                }
            }

            // Pixels, matching getTextSize and getDimension.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        this.resizeText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // A change to height alone leaves the width unchanged, so it skips the resize.
        if (w != oldW) {
            this.resizeText(this.getText().toString(), w);
        }

    }
}
