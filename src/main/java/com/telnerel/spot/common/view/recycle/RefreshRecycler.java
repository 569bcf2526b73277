/*
 * Declares a SwipeRefreshLayout subclass that adds no behaviour; its constructor lets layouts
 * inflate it from XML.
 */
package com.telnerel.spot.common.view.recycle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class RefreshRecycler extends SwipeRefreshLayout {
    public RefreshRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
