package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * Stand-in for the bubble-navigation library's BubbleNavigationConstraintView (not served by any
 * registry): a bottom bar whose BubbleToggleView children are its items; a tap on an item
 * activates it, deactivates the others and tells the listener the item's position.
 */
public class BubbleNavigationConstraintView extends ConstraintLayout {

    private BubbleNavigationChangeListener listener;

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            int position = i;
            item.setOnClickListener(v -> {
                for (int j = 0; j < getChildCount(); j++) {
                    getChildAt(j).setActivated(j == position);
                }
                if (listener != null) {
                    listener.onNavigationChanged(v, position);
                }
            });
        }
    }
}
