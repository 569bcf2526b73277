/*
 * Runs the home screen: a three-page ViewPager and a bottom navigation bar, each moving the
 * other's selection. Creation logs an analytics event, builds the pages, and on a background
 * thread deletes a leftover APK at a fixed path. The back key must be pressed twice within 2
 * seconds to close the screen.
 */
package com.telnerel.spot.home.activity;

import aifan.com.luhan.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.common.activity.BaseActivity;
import com.telnerel.spot.home.C;
import com.telnerel.spot.home.adapters.HomeFragmentPageAdapter;
import com.telnerel.spot.home.fragments.HomePictureFragment;
import com.telnerel.spot.home.fragments.HomeThemeFragment;
import com.telnerel.spot.home.fragments.MoreFragment;
import com.telnerel.star.config.T_StaticConfig;

import java.io.File;
import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    private ViewPager mViewPager;
    private BottomNavigationView mBottomNavigationView;

    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long lastTime = 0;

    /**
     * Menu ids map to pages 0, 1 and 2. Returning false leaves the checked state to
     * onPageSelected, which marks the item when the page changes.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home_picture:
                    mViewPager.setCurrentItem(0);
                    break;

                case R.id.home_theme:
                    mViewPager.setCurrentItem(1);
                    break;

                case R.id.home_other:
                    mViewPager.setCurrentItem(2);
                    break;
            }

            return false;
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Menu index equals page index, so the menu order must match the fragment order built
            // in intData.
            mBottomNavigationView.getMenu().getItem(position).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        setSwipeBackEnable(false);

        MobclickAgent.onEvent(this, "do_home_create_100");

        initView();
        // Runs after initView because it sets the adapter on mViewPager.
        intData();

        initFile();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.home_viewpager);
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.home_bottom_navigation);

        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mBottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }

    private void intData() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(HomePictureFragment.newInstance(C.getWallpaperUrl(this)));
        fragmentList.add(HomeThemeFragment.newInstance(C.getThemeUrl(this)));
        // List order fixes the page indices 0 to 2 that the navigation listener and onPageSelected
        // use.
        fragmentList.add(MoreFragment.newInstance("3"));

        HomeFragmentPageAdapter adapter = new HomeFragmentPageAdapter(getSupportFragmentManager(), fragmentList);

        mViewPager.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long time = System.currentTimeMillis();
            // lastTime starts at 0, so the first press always shows the toast. A press at 10000 ms
            // records it; a press at 11500 ms (1500 apart) finishes; a press at 12500 ms (2500
            // apart) shows the toast again and resets the time.
            if (time - lastTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastTime = time;
            } else {
                finish();
            }
        }
        // Reports every key, back included, as unhandled.
        return false;
    }

    private void initFile() {
        // File checks and deletion run off the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // ThemeDetailActivity hands this same path to the package installer, so the APK
                // left from an earlier install is removed here.
                File file = new File(T_StaticConfig.JALMELIO_APK_FILE_PATH);

                if (file.exists() && file.isFile()) {

                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }

        }.start();
    }

    public static final String wallpaperaction = "com.jalmelio.star.addcreen.wallgundong";
}
