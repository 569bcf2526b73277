/*
 * While a gesture is in progress, asks the ViewPager given to setmPager not to intercept touches,
 * and lets it intercept again on the up or cancel event; without a pager it behaves as a plain
 * Gallery.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery that keeps an enclosing pager from taking its swipes.
 */
public class A_MyBannerGallery extends Gallery {

    private ViewPager mPager;

    public A_MyBannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPager(ViewPager pager) {
        this.mPager = pager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mPager != null) {
            mPager.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
