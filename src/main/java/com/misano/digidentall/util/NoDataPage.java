/*
 * Placeholder view for empty screens. It inflates a layout holding an icon, a title and a tinted
 * button, takes the title and button text from XML attributes, and forwards button clicks to an
 * optional listener. After each click it hides itself unless setAutoHide(false) was called. In the
 * layout editor nothing is inflated, so the child fields stay null there and the setters below
 * need a real run.
 */
package com.misano.digidentall.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.misano.digidentall.R;

public class NoDataPage extends FrameLayout {
    private View contentView;
    private TextView titleView;
    private Button actionButton;
    private OnButtonClickListener onButtonClickListener;
    private ImageView iconView;
    private boolean autoHide = true;

    public NoDataPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // The layout is inflated without a parent, so the layout_ attributes on its root are
            // ignored. addView then gives it FrameLayout's default match_parent size.
            contentView = inflate(getContext(), R.layout.component_no_data_page, null);
            titleView = contentView.findViewById(R.id.customNoDataPage_title);
            actionButton = contentView.findViewById(R.id.customNoDataPage_button);
            iconView = contentView.findViewById(R.id.customNoDataPage_icon);
            AppUtils.tintButtonBackground(getResources(), actionButton, R.color.purple_dark);
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomNoDataPage);

                // A missing title keeps the layout's text, while a missing button text sets null.
                String title = a.getString(R.styleable.CustomNoDataPage_noDataTitle);
                if (title != null) {
                    titleView.setText(title);
                }

                String buttonText = a.getString(R.styleable.CustomNoDataPage_noDataTitleButton);
                actionButton.setText(buttonText);
                a.recycle();
            }
            // The listener runs before autoHide is read, so a listener that calls
            // setAutoHide(false) keeps the page visible on that same click.
            actionButton.setOnClickListener(v -> {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick();
                }
                if (autoHide) {
                    setVisibility(GONE);
                }
            });
            addView(contentView);
        }
    }

    public void setIcon(@DrawableRes int id) {
        iconView.setImageResource(id);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    public final void hideButton() {
        actionButton.setVisibility(GONE);
    }

    /**
     * Gives callers direct access to the button, for example to show it again after hideButton.
     */
    public Button getButton() {
        return actionButton;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Colors the inflated content, which fills the frame, rather than the frame itself.
        contentView.setBackgroundColor(color);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }
}
