package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the bubble-navigation library's BubbleToggleView (not served by any registry):
 * one item of the navigation bar; the chosen item is the activated one.
 */
public class BubbleToggleView extends FrameLayout {

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
