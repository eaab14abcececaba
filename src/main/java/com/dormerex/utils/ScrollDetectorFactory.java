/*
 * Declares the factory contract that builds a scroll detector for a given list view.
 */
package com.dormerex.utils;

import android.view.View;

public interface ScrollDetectorFactory {
	
    public ScrollDetectors.ScrollDetector newScrollDetector(View listView);
}
