package com.obraren.gamesupport.view.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number text that rolls from the shown number up (or down) to a new one.
 */
public class TickerView extends TextView {
    private static final long ROLL_MILLIS = 800;
    private ValueAnimator animator;

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text, rolling to it when animate is true.
     */
    public void changeText(String text, boolean animate) {
        if (animate) {
            setText(text);
            return;
        }
        stopRolling();
        super.setText(text);
    }

    /**
     * Rolls from the shown number to text and ends on exactly text; text that is no number shows at once.
     */
    public void setText(String text) {
        stopRolling();
        long from;
        long to;
        try {
            from = Long.parseLong(getText().toString());
            to = Long.parseLong(text);
        } catch (NumberFormatException e) {
            super.setText(text);
            return;
        }
        String format = "%0" + text.length() + "d";
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ROLL_MILLIS);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            super.setText(f >= 1f ? text : String.format(format, from + (long) ((to - from) * f)));
        });
        animator.start();
    }

    private void stopRolling() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRolling();
    }
}
