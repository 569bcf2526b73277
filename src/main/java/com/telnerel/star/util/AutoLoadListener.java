package com.telnerel.star.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Scroll listener that asks for the next page when the list end shows, unless a load runs or no page
 * is left.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    private AutoLoadCallBack callBack;
    private LinearLayout autoLinear;
    private boolean loading;
    private String nextPageUrl;

    public AutoLoadListener(AutoLoadCallBack callBack, LinearLayout autoLinear) {
        this.callBack = callBack;
        this.autoLinear = autoLinear;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void loadingViewVisible(boolean visible) {
        autoLinear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * "" means there is no further page.
     */
    public void setNextPageThemeUrl(String url) {
        this.nextPageUrl = url;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                && !loading && nextPageUrl != null && !nextPageUrl.isEmpty()) {
            callBack.execute(null, nextPageUrl, autoLinear);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
