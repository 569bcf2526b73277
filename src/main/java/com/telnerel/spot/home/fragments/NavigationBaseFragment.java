/*
 * Base for the home tabs: it loads a tab's data once, when the tab is both created and visible,
 * reports visibility changes to analytics, and switches between a content view and a loading/error
 * view. Subclasses inflate through getInflateView, which registers the error_view and main_view
 * children; lazyLoad then starts the request and the subclass reports back through onEvent. Event
 * 0 forwards a reload to the child, which is the main view when it implements ComponentView.Child
 * and otherwise this fragment.
 */
package com.telnerel.spot.home.fragments;

import aifan.com.luhan.R;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.home.fragments.contract.ComponentView;
import com.telnerel.spot.home.fragments.view.NetErrAndLoadView;
import com.telnerel.spot.netlib.api.ApiException;

import java.util.HashMap;
import java.util.Map;

public abstract class NavigationBaseFragment extends Fragment implements ComponentView.Parent, ComponentView.Child {
    private static String TAG = NavigationBaseFragment.class.getName();


    private NetErrAndLoadView mNetErrAndLoadView;
    private View mMainView;
    private ComponentView.Child mChildView;
    private ComponentView.Parent mParentView;

    /**
     * Analytics event name; while it is empty no visibility event is sent.
     */
    private String mAlcPagePath;

    /**
     * Cleared after the first lazyLoad, so later load() calls do nothing; reloads go through
     * onParentEvent instead.
     */
    private boolean isFirst = true;
    protected boolean isVisible;
    private boolean isPrepared;


    protected void setAlcPagePath(String alcPagePath) {
        mAlcPagePath = alcPagePath;
    }

    @Override
    public void onResume() {
        // Reporting only for the tab marked visible keeps hidden pager tabs silent on resume and
        // pause; changes while resumed are reported from setUserVisibleHint.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
        // isVisible is set only here, so a fragment that never receives setUserVisibleHint(true)
        // never runs lazyLoad. If the hint arrives before onActivityCreated, load() waits for
        // isPrepared and runs from there.
        if (getUserVisibleHint()) {
            isVisible = true;
            load();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whichever of this and the visible hint comes last triggers the single lazyLoad: a tab
        // swiped to later loads from setUserVisibleHint, a tab already visible at creation loads
        // from here.
        isPrepared = true;
        load();
    }


    /**
     * isVisible:该变量表示当前Fragment是否对用户可见
     * isPrepared:该变量由onActivityCreated赋值为true，表示当onActivityCreated已经执行，否则为false
     * 当用户可见时间大于等于onActivityCreated的回调时，并且该Fragment没有加载过时，才执行lazyLoad()
     */
    private void load() {
        if (isPrepared && isVisible && isFirst) {
            lazyLoad();
            isFirst = false;
        }
    }

    /**
     * @param isVisibleToUser                       当isVisibleToUser为true时，对用户可见
     * @param isHappenedInSetUserVisibleHintMethod true表示事件
     *                                              由setUserVisibleHint()回调经判断Fragment由不可见到可见时的调用<br/>
     *                                              false：则表示该事件由onResume()回调经判断后的调用。
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHintMethod) {
        // Sends mAlcPagePath with isVisibleToUser "1" or "0"; the second parameter does not change
        // what is sent.
        if (!TextUtils.isEmpty(mAlcPagePath)) {
            Map<String, String> map = new HashMap<>();
            if (isVisibleToUser) {
                map.put("isVisibleToUser", "1");
            } else {
                map.put("isVisibleToUser", "0");
            }
            MobclickAgent.onEvent(getContext(), mAlcPagePath, map);
        }
    }


    protected abstract void lazyLoad();


    protected void setNetErrAndLoadView(NetErrAndLoadView netErrAndLoadView) {
        mNetErrAndLoadView = netErrAndLoadView;
        // Registers this fragment as the error view's Parent listener.
        mNetErrAndLoadView.setOnChildViewListener(this);
    }

    protected void setComponentView(View view, ComponentView.Child childView) {
        this.mMainView = view;
        mChildView = childView;
        mChildView.setOnChildViewListener(this);
    }

    @Override
    public void onEvent(int event) {
        onEvent(event, null);
    }

    // 0: reload, 1: finished, 2: failed with message, 3: error from a Throwable
    @Override
    public void onEvent(int event, Object object) {
        // Events are ignored until getInflateView has registered both views, and codes other than
        // 0 to 3 fall through.
        if (mMainView != null && mNetErrAndLoadView != null) {
            switch (event) {
                case 0:
                    mNetErrAndLoadView.onLoading();
                    mNetErrAndLoadView.setVisibility(View.VISIBLE);
                    mMainView.setVisibility(View.GONE);
                    // Forwarding lets the child, or this fragment's onParentEvent override, start
                    // the new request.
                    mChildView.onParentEvent(0);
                    break;
                case 1:
                    mNetErrAndLoadView.setVisibility(View.GONE);
                    mMainView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mMainView.setVisibility(View.GONE);
                    mNetErrAndLoadView.setVisibility(View.VISIBLE);
                    // The object is cast to String, so onEvent(2) without a message shows null.
                    mNetErrAndLoadView.onErrorMessage((String) object);
                    break;
                case 3:
                    mMainView.setVisibility(View.GONE);
                    mNetErrAndLoadView.setVisibility(View.VISIBLE);
                    String message = "网络错误";
                    if (object instanceof Throwable) {
                        // ApiException derives the text from the Throwable; any other object keeps
                        // the default message.
                        ApiException exception = new ApiException((Throwable) object, getContext());
                        message = exception.getMessage();
                    }
                    mNetErrAndLoadView.onErrorMessage(message);
                    break;
            }
        }

    }

    @Override
    public void setOnChildViewListener(ComponentView.Parent listener) {
        mParentView = listener;
    }

    @Override
    public void onParentEvent(int event) {

    }

    protected View getInflateView(@LayoutRes int resource, @NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View rootView = inflater.inflate(resource, container, false);
        View errAndLoadView = rootView.findViewById(R.id.error_view);
        // The error view is registered only when the layout has an error_view of type
        // NetErrAndLoadView.
        if (errAndLoadView != null && errAndLoadView instanceof NetErrAndLoadView) {
            setNetErrAndLoadView((NetErrAndLoadView) errAndLoadView);
        }

        View componentView = rootView.findViewById(R.id.main_view);
        if (componentView != null) {
            // A main view that is not a ComponentView.Child makes this fragment the child, so
            // reload events reach the subclass's onParentEvent.
            if (componentView instanceof ComponentView.Child) {
                setComponentView(componentView, (ComponentView.Child) componentView);
            } else {
                setComponentView(componentView, this);
            }
        }
        return rootView;
    }
}
