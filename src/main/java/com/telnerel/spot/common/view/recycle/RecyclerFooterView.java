/*
 * Draws a footer row that shows either a spinner with a loading text or a message alone with the
 * spinner hidden. Its child views are looked up only after inflation, so onInit and onMessage need
 * an instance inflated from a layout that holds the progressBar and statusText ids.
 */
package com.telnerel.spot.common.view.recycle;

import aifan.com.luhan.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RecyclerFooterView extends LinearLayout {

    private String mTextInit = "加载中...";

    private ProgressBar mProgressBar;
    private TextView mStatusText;

    public RecyclerFooterView(Context context) {
        this(context, null);
    }

    public RecyclerFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mStatusText = (TextView) findViewById(R.id.statusText);

        // Each freshly inflated footer starts in the loading state.
        onInit();
    }

    public void onInit() {
        mProgressBar.setVisibility(VISIBLE);
        mStatusText.setText(mTextInit);
    }

    public void onMessage(String text) {
        // Hiding the spinner lets the message stand alone as a final status.
        mProgressBar.setVisibility(GONE);
        mStatusText.setText(text);
    }

}
