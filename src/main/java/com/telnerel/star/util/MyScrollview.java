/*
 * Declares a ScrollView subclass that adds only a constructor and a nested callback interface with
 * one method for reaching the top and one for the bottom.
 */
package com.telnerel.star.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {

    public interface OnScrollStateChanged {
        void ScrollTop();

        void ScrollBottom();
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
