/*
 * Placeholder that switches between a loading spinner and an error message. In the error state it
 * becomes a tap-to-retry control that reports event 0 to the parent given through
 * setOnChildViewListener.
 */
package com.telnerel.spot.home.fragments.view;

import aifan.com.luhan.R;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnerel.spot.home.fragments.contract.ComponentView;

public class NetErrAndLoadView extends LinearLayout implements ComponentView.Child {
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private ComponentView.Parent mParentView;
    public NetErrAndLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mTextView = (TextView) findViewById(R.id.textView);
    }

    /**
     * Shows only the spinner. A click listener left by an earlier onErrorMessage stays attached
     * until it is tapped.
     */
    public void onLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(GONE);
    }

    public void setErrorImage(@DrawableRes int errorImage) {

    }

    public void onErrorMessage(String errMessage) {
        mProgressBar.setVisibility(GONE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(errMessage);
        // The listener removes itself after the first tap, so one error display yields at most one
        // event 0 however often it is tapped. Each new onErrorMessage call sets it again.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mParentView != null) mParentView.onEvent(0);
                NetErrAndLoadView.this.setOnClickListener(null);
            }
        });
    }

    @Override
    public void setOnChildViewListener(ComponentView.Parent listener) {
        this.mParentView = listener;
    }

    @Override
    public void onParentEvent(int event) {

    }
}
