/*
 * Paged picture grid that loads the next page when the user scrolls to the end. initData supplies
 * the first page and setRootUrl the base request URL. The scroll listener tracks the last visible
 * item, and when scrolling stops there, onLoadNextPage requests the following page. The new items
 * are appended to the adapter, and the response replaces mCurrentEntity so the next request asks
 * for the page after it. The parent receives event 1 when a load completes and event 3 with a
 * message when it fails.
 */
package com.telnerel.spot.home.views;

import aifan.com.luhan.R;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.home.adapters.HomePictureAdapter;
import com.telnerel.spot.home.entity.wallpaper.PictureEntity;
import com.telnerel.spot.home.fragments.HomePictureFragment;
import com.telnerel.spot.home.fragments.contract.ComponentView;
import com.telnerel.spot.netlib.api.GetApiUseCase;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class StandardMainView extends SwipeRefreshLayout {

    private GridLayoutManager mGridLayoutManager;
    private RecyclerView mRecyclerView;
    private HomePictureAdapter mPictureAdapter;
    private int lastVisibleItemPosition;
    private Context mContext;
    private String mUrl;
    private PictureEntity mCurrentEntity;
    private ComponentView.Parent mParent;
    private boolean isLoading = false;
    public StandardMainView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Disabling the SwipeRefreshLayout turns off its pull-to-refresh gesture.
        setEnabled(false);
        mContext = context;
        mPictureAdapter = new HomePictureAdapter(context);
        // Two columns. The adapter's getItemSpan decides how many of them each position takes.
        mGridLayoutManager = new GridLayoutManager(context, 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mPictureAdapter.getItemSpan(position);
            }
        });
    }

    /**
     * The page number is appended as "&page=N", so the root URL must already carry a query string.
     */
    public void setRootUrl(String rootUrl) {
        this.mUrl = rootUrl;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.main_recycler);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mPictureAdapter);
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    //初始化数据
    public void initData(PictureEntity pictureEntity) {
        this.mCurrentEntity = pictureEntity;
        mPictureAdapter.setData(pictureEntity.list, pictureEntity.ads);
    }

    public void setParent(ComponentView.Parent parent) {
        this.mParent = parent;
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recorded on every scroll so that onScrollStateChanged can test it once scrolling
            // settles.
            lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int visibleItemCount = mGridLayoutManager.getChildCount();
            int totalItemCount = mGridLayoutManager.getItemCount();
            // Loads only when scrolling comes to rest with the last adapter item visible;
            // visibleItemCount > 0 skips an empty grid. With 20 items, lastVisibleItemPosition
            // must reach 19.
            if (visibleItemCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItemPosition >= totalItemCount - 1) {
                onLoadNextPage();
            }
        }
    };

    private void onLoadNextPage() {
        // isLoading blocks overlapping requests until onCompleted or onError resets it. Nothing
        // loads before initData has set mCurrentEntity.
        if (isLoading) return;
        if (mCurrentEntity == null) return;
        isLoading = true;
        // An empty page.next marks the last page. The flag is released at once, an analytics event
        // is sent and a "no more content" toast is shown.
        if (TextUtils.isEmpty(mCurrentEntity.page.next)) {
            isLoading = false;
            MobclickAgent.onEvent(mContext,"do_home_first_load_finish_100");
            Toast.makeText(mContext, "没有更多内容了", Toast.LENGTH_SHORT).show();
        } else {
            Map<String,String> params = new HashMap<>();
            params.put("page",String.valueOf(mCurrentEntity.page.curpage + 1));
            MobclickAgent.onEvent(mContext,"do_home_first_load_100" , params);
            // The footer is shown and reset while the request runs. It is hidden again when a page
            // arrives or the request fails.
            mPictureAdapter.setFooterEnable(true);
            mPictureAdapter.footerReset();

            // With curpage 3 the request URL is mUrl + "&page=4".
            String url = mUrl + "&page=" + (mCurrentEntity.page.curpage + 1);
            Log.v("ygl"  , "url === "+url);
            GetApiUseCase.get(url, PictureEntity.class)
                    .subscribe(new Subscriber<PictureEntity>() {
                        @Override
                        public void onCompleted() {
                            isLoading = false;
                            if (mParent != null) mParent.onEvent(1);
                        }
                        @Override
                        public void onError(Throwable e) {
                            isLoading = false;
                            mPictureAdapter.setFooterEnable(false);
                          if (mParent != null) mParent.onEvent(3, "网络出错");
                        }
                        @Override
                        public void onNext(PictureEntity pictureEntity) {
                            // Each received page is cached and becomes the current entity, so its
                            // page.curpage and page.next drive the next request.
                            HomePictureFragment.saveCache(mContext, pictureEntity);
                            mCurrentEntity = pictureEntity;
                            mPictureAdapter.addListData(pictureEntity.list);
                            mPictureAdapter.setFooterEnable(false);
                        }
                    });
        }
    }
}
