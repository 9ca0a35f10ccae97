// Stand-in for StepView (com.shuhart, not served here): a row of named steps with the current one marked.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final State state = new State();
    private List<String> steps = new ArrayList<>();
    private int currentStep;
    private boolean done;

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return state;
    }

    public void setSteps(List<String> steps) {
        this.steps = new ArrayList<>(steps);
        currentStep = 0;
        done = false;
        invalidate();
    }

    /**
     * The animate flag is ignored and the view redraws at once, while StepView animates the move
     * when the flag is true.
     */
    public void go(int step, boolean animate) {
        if (step >= 0 && step < steps.size()) {
            currentStep = step;
            invalidate();
        }
    }

    /** Marks the current (last) step as finished too. */
    public void done(boolean isDone) {
        done = isDone;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (steps.isEmpty()) return;
        float cell = getWidth() / (float) steps.size();
        float radius = Math.min(cell, getHeight()) / 6f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius);
        for (int i = 0; i < steps.size(); i++) {
            boolean finished = i < currentStep || (i == currentStep && done);
            paint.setColor(finished ? Color.rgb(0x4C, 0xAF, 0x50)
                    : i == currentStep ? Color.rgb(0x21, 0x96, 0xF3) : Color.LTGRAY);
            float x = cell * i + cell / 2;
            canvas.drawCircle(x, radius * 2, radius, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(steps.get(i), x, radius * 5, paint);
        }
    }

    /** Settings that reach the view on commit(). */
    public class State {
        private List<String> steps;

        public State steps(List<String> steps) {
            this.steps = steps;
            return this;
        }

        public void commit() {
            if (steps != null && !steps.equals(StepView.this.steps)) {
                setSteps(steps);
            } else {
                invalidate();
            }
        }
    }
}
