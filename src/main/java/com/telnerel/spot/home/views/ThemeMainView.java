/*
 * Paged three-column theme grid that fetches more entries when scrolling stops at the end of the
 * list. initData installs the first page and attaches the adapter. The scroll listener tracks the
 * last visible item and calls onLoadNextPage, which requests the URL in meta.next. The returned
 * list is appended, and that response becomes the current entity. The parent receives event 1 on
 * completion and event 3 with a message on failure.
 */
package com.telnerel.spot.home.views;

import aifan.com.luhan.R;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.home.adapters.HomeThemeAdapter;
import com.telnerel.spot.home.entity.theme.ThemeEntity;
import com.telnerel.spot.home.fragments.contract.ComponentView;
import com.telnerel.spot.netlib.api.GetApiUseCase;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ThemeMainView extends SwipeRefreshLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private HomeThemeAdapter mThemeAdapter;
    private GridLayoutManager mLayoutManager;
    private int lastVisibleItemPosition;
    private ThemeEntity mCurrentEntity;
    private ComponentView.Parent mParent;
    private boolean isLoading = false;

    public ThemeMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Disabling the SwipeRefreshLayout turns off its pull-to-refresh gesture.
        setEnabled(false);
        this.mContext = context;
        mThemeAdapter = new HomeThemeAdapter(mContext);
        // Three columns. The adapter's getItemSpan decides how many of them each position takes.
        mLayoutManager = new GridLayoutManager(context, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mThemeAdapter.getItemSpan(position);
            }
        });
    }

    public void setParent(ComponentView.Parent parent) {
        this.mParent = parent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is attached in initData rather than here, so the grid shows nothing until
        // then.
        mRecyclerView = (RecyclerView) findViewById(R.id.theme_recycler);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public void initData(ThemeEntity themeEntity) {
        // Must run after inflation because it uses mRecyclerView. Each call replaces the adapter's
        // list and attaches the adapter again.
        mCurrentEntity = themeEntity;
        mThemeAdapter.initData(themeEntity.list);
        mRecyclerView.setAdapter(mThemeAdapter);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            // Loads only when scrolling settles on a non-empty grid with the last item visible.
            // With 30 items, lastVisibleItemPosition must be 29 or more.
            if (visibleItemCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItemPosition >= totalItemCount - 1) {
                onLoadNextPage();
            }
        }
    };

    private void onLoadNextPage() {
        // isLoading prevents a second request before the first one ends, and no request is made
        // before initData.
        if (isLoading) return;
        if (mCurrentEntity == null) return;
        isLoading = true;
        // An empty meta.next means there are no more pages. The flag is released immediately, an
        // analytics event is sent and a toast is shown.
        if (TextUtils.isEmpty(mCurrentEntity.meta.next)) {
            isLoading = false;
            MobclickAgent.onEvent(mContext,"do_home_second_load_finish_100");
            Toast.makeText(mContext, "没有更多内容了", Toast.LENGTH_SHORT).show();
        } else {
            Map<String,String> params = new HashMap<>();
            // The page value sent to analytics is meta.page + 1. The request itself uses meta.next
            // exactly as given rather than building a page URL.
            params.put("page",String.valueOf(mCurrentEntity.meta.page + 1));
            MobclickAgent.onEvent(mContext,"do_home_second_load_100",params);
            mThemeAdapter.setFooterEnable(true);
            mThemeAdapter.footerReset();
            GetApiUseCase.get(mCurrentEntity.meta.next, ThemeEntity.class)
                    .subscribe(new Subscriber<ThemeEntity>() {
                        @Override
                        public void onCompleted() {
                            isLoading = false;
                            if (mParent != null) mParent.onEvent(1);
                        }
                        @Override
                        public void onError(Throwable e) {
                            isLoading = false;
                           mThemeAdapter.setFooterEnable(false);
                           if (mParent != null) mParent.onEvent(3, "网络出错");
                        }
                        @Override
                        public void onNext(ThemeEntity themeEntity) {
                            // Replacing the current entity moves meta.next forward, so the next
                            // scroll to the end asks for the following page. This view does not
                            // cache responses.
                            mCurrentEntity = themeEntity;
                            mThemeAdapter.setFooterEnable(false);
                            mThemeAdapter.addListData(themeEntity.list);
                        }
                    });
        }
    }

}
