/*
 * Loads the first page of a wallpaper list into a StandardMainView and stores its paging state for
 * later pages. The URL travels through the arguments to onCreate; onCreateView inflates through
 * the base class so the error and main views get registered, and the base class calls lazyLoad
 * once the tab is created and visible. The response fills the view and is copied into the shared
 * Wallpaper_DataSet entry, while completion or failure goes to the base onEvent to switch views.
 */
package com.telnerel.spot.home.fragments;

import aifan.com.luhan.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnerel.spot.home.C;
import com.telnerel.spot.home.entity.wallpaper.PictureEntity;
import com.telnerel.spot.home.entity.wallpaper.PicturePOJO;
import com.telnerel.spot.home.views.StandardMainView;
import com.telnerel.spot.netlib.api.GetApiUseCase;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.util.Wallpaper_DataSet;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 首页图片列表
 */
public class HomePictureFragment extends NavigationBaseFragment {
    private static final String TAG = HomePictureFragment.class.getName();

    private StandardMainView mMainView;
    private String mUrl;
    private Subscription mSubscription;

    public static final String FROM_TAG = "from_tag";

    public static HomePictureFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        HomePictureFragment homePictureFragment = new HomePictureFragment();
        homePictureFragment.setArguments(bundle);
        return homePictureFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty string when the url argument is absent.
        mUrl = getArguments().getString("url", "");

        // The base class sends this analytics event whenever the tab's visibility changes.
        setAlcPagePath("do_wallpaper_visible_to_user_100");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getInflateView(R.layout.home_picture_fragment_layout, inflater, container);
        mMainView = (StandardMainView) view.findViewById(R.id.main_view);
        mMainView.setRootUrl(mUrl);
        mMainView.setParent(this);
        return view;
    }

    @Override
    protected void lazyLoad() {
        loadData(mUrl);
    }

    private void loadData(String url) {
        // The URL must already carry a query, since page one is requested by appending "&page=1":
        // a URL ending "?cate=3" becomes "?cate=3&page=1". Callbacks are moved to the main thread
        // because they touch views.
        mSubscription = GetApiUseCase.get(url + "&page=1", PictureEntity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PictureEntity>() {
                    @Override
                    public void onCompleted() {
                        Log.v("ygl", "----completed");
                        // Event 1 hides the loading/error view and shows the main view; onNext has
                        // already bound the data.
                        onEvent(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("ygl", String.valueOf(e.getLocalizedMessage()));
                        // Event 2 hides the main view and shows this text on the error view.
                        onEvent(2, "加载出错，点击刷新");
                    }


                    @Override
                    public void onNext(PictureEntity pictureEntity) {
                        mMainView.initData(pictureEntity);
                        saveCache(getContext(), pictureEntity);
                    }

                });
    }

    @Override
    public void onParentEvent(int event) {
        super.onParentEvent(event);
        // Runs when the base class forwards a reload to this fragment as its child; unlike
        // lazyLoad it is not limited to one call.
        if (event == 0) {
            loadData(mUrl);
        }
    }


    /**
     * Page URLs are built from C.getWallpaperUrl(context), not from mUrl: with a base ending
     * "?x=1" and next "page=2", the next URL stored is "?x=1&page=2".
     */
    public static void saveCache(Context context, PictureEntity pictureEntity) {
        String url = C.getWallpaperUrl(context);
        WallpaperPageInfoBean infobean = Wallpaper_DataSet.getInstance().getWallpaperSearchCollection(FROM_TAG);
        infobean.setNextPageUrl(url + "&" + pictureEntity.page.next);

        // Only a non-empty pre sets the previous URL, and only that URL goes through
        // T_StaticMethod.getDownloadDataUrl.
        if (pictureEntity.page.pre != null && !pictureEntity.page.pre.isEmpty()) {
            infobean.setPrePageUrl(T_StaticMethod.getDownloadDataUrl(context, url + "&" + pictureEntity.page.pre));
        }
        infobean.setTotal(pictureEntity.page.total);
        infobean.setCurr_pageid(pictureEntity.page.curpage);
        // Each picture becomes a SearchInfo; String.valueOf turns int fields into text and a null
        // String field, such as period, into "null".
        ArrayList<PicturePOJO> list = pictureEntity.list;
        T_Group<SearchInfo> searchInfos = new T_Group<>();
        for (int i = 0; i < list.size(); i++) {
            PicturePOJO pojo = list.get(i);
            SearchInfo info = new SearchInfo();

            info.setResid(String.valueOf(pojo.resid));
            info.setTag(pojo.tag);
            info.setDesc(pojo.desc);
            info.setUsername(pojo.username);
            info.setIs_dyn(String.valueOf(pojo.is_dyn));
            info.setDownnum(String.valueOf(pojo.downnum));
            info.setThumb(pojo.thumb);
            info.setUrl(pojo.url);
            info.setStyle_id(pojo.style_id);
            info.setMood_id(pojo.mood_id);
            info.setPeriod(String.valueOf(pojo.period));
            info.setWeboid(pojo.weiboid);
            info.setTitle(pojo.title);
            info.setCreate_time(String.valueOf(pojo.create_time));
            info.setCollect_num(String.valueOf(pojo.collect_num));
            searchInfos.add(info);
        }
        infobean.setSearchInfos(searchInfos);
    }

    @Override
    public void onDestroy() {
        // A request still running when the tab goes away no longer reaches its views.
        if (mSubscription != null) mSubscription.unsubscribe();
        super.onDestroy();
    }
}
