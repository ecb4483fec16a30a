package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the bubble-navigation library's BubbleToggleView (not served by any registry):
 * one item of the navigation bar; the chosen item is the activated one and shows a filled
 * bubble, the others an outline.
 */
public class BubbleToggleView extends FrameLayout {

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable chosen = new GradientDrawable();
        chosen.setCornerRadius(16 * dp);
        chosen.setColor(0xFF1E88E5);
        GradientDrawable other = new GradientDrawable();
        other.setCornerRadius(16 * dp);
        other.setStroke((int) (2 * dp), 0xFF78909C);
        StateListDrawable bubble = new StateListDrawable();
        bubble.addState(new int[]{android.R.attr.state_activated}, chosen);
        bubble.addState(new int[0], other);
        setBackground(new InsetDrawable(bubble, (int) (4 * dp)));
    }
}
