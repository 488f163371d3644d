/*
 * Lays out labelled steps side by side, discarding and recreating every child TextView whenever
 * the count, labels, current step or finished flag changes, so the setters can be called in any
 * order.
 */
package com.misano.digidentall.util.stepview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misano.digidentall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numbered steps. The current step is selected and bold, earlier steps (and all of them
 * once finished) are green, later ones grey. Steps are numbered from 1.
 */
public class StepView extends LinearLayout {
    private int stepsNumber;
    private List<String> steps = new ArrayList<>();
    private int currentStep = 1;
    private boolean finished;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStepsNumber(int stepsNumber) {
        this.stepsNumber = stepsNumber;
        showSteps();
    }

    public void setSteps(List<String> steps) {
        this.steps = new ArrayList<>(steps);
        showSteps();
    }

    /**
     * The step is stored unchecked: one outside the drawn range marks no view as current, and one
     * above the count paints every view green; this also clears a prior finish.
     */
    public void goToStep(int step, boolean animate) {
        currentStep = step;
        finished = false;
        showSteps();
    }

    public void finishSteps() {
        finished = true;
        showSteps();
    }

    private void showSteps() {
        removeAllViews();
        // Draws the larger of stepsNumber and the label count; for example 3 with two labels gives
        // three views, the last showing only its number.
        for (int i = 1; i <= Math.max(stepsNumber, steps.size()); i++) {
            TextView stepText = new TextView(getContext());
            stepText.setGravity(Gravity.CENTER);
            stepText.setText(i <= steps.size() ? i + "\n" + steps.get(i - 1) : String.valueOf(i));
            boolean current = !finished && i == currentStep;
            stepText.setSelected(current);
            stepText.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            stepText.setTextColor(getResources().getColor(finished || i < currentStep ? R.color.green_app
                    : current ? R.color.colorAccent : R.color.gray_app_3));
            // Zero width with weight 1 gives every step an equal share of the row.
            addView(stepText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
