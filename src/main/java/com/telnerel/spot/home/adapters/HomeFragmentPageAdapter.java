package com.telnerel.spot.home.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Home pages in list order. A page keeps its view when it leaves the screen: each tab loads its data
 * only once, so a rebuilt view would stay empty.
 */
public class HomeFragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;

    public HomeFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
