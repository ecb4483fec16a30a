package com.gauravk.bubblenavigation.listener;

import android.view.View;

/**
 * Stand-in for the bubble-navigation library's listener (not served by any registry):
 * told which item of the navigation bar was chosen.
 */
public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
