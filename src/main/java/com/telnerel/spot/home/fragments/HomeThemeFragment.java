/*
 * Shows a theme list in a ThemeMainView: the base class triggers lazyLoad once the tab is created
 * and visible, the response fills the view, and completion or failure is reported through onEvent
 * to switch between content and error view. A reload request from the base class refetches through
 * the same lazyLoad.
 */
package com.telnerel.spot.home.fragments;

import aifan.com.luhan.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnerel.spot.home.entity.theme.ThemeEntity;
import com.telnerel.spot.home.views.ThemeMainView;
import com.telnerel.spot.netlib.api.GetApiUseCase;

import rx.Subscriber;
import rx.Subscription;

/**
 * 首页主题列表
 */
public class HomeThemeFragment extends NavigationBaseFragment {
    private ThemeMainView mThemeView;
    private String mUrl;
    private Subscription mSubscription;

    public static HomeThemeFragment newInstance(String url) {
        HomeThemeFragment homeThemeFragment = new HomeThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        homeThemeFragment.setArguments(bundle);
        return homeThemeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // No default is given here, so a missing url argument leaves mUrl null.
        mUrl = bundle.getString("url");

        setAlcPagePath("do_theme_visible_to_user_100");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getInflateView(R.layout.home_theme_fragment_layout, inflater, container);
        mThemeView = (ThemeMainView) rootView.findViewById(R.id.main_view);
        mThemeView.setParent(this);
        return rootView;
    }

    @Override
    public void onParentEvent(int event) {
        super.onParentEvent(event);
        // Event 0 is the reload that a tap on the error view asks for.
        if (event == 0) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        // No observeOn is applied, so onNext and the onEvent calls run on whatever scheduler the
        // observable from GetApiUseCase emits on; each call replaces mSubscription with the new
        // request's.
        mSubscription = GetApiUseCase.get(mUrl, ThemeEntity.class)
                .subscribe(new Subscriber<ThemeEntity>() {
                    @Override
                    public void onCompleted() {
                        onEvent(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Event 2 shows this text on the error view and hides the list.
                        onEvent(2, "加载出错，点击重试");
                    }

                    @Override
                    public void onNext(ThemeEntity themeEntity) {
                        mThemeView.initData(themeEntity);
                    }
                });

    }

    @Override
    public void onDestroy() {
        // A request still running when the tab goes away no longer reaches its views.
        if (mSubscription != null) mSubscription.unsubscribe();
        super.onDestroy();
    }
}
