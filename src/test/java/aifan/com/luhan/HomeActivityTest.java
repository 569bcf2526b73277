/*
 * Robolectric tests that drive the home activity against the local content server, which Host's
 * rule starts before each test and stops after it. Each test calls launch() first. It then uses
 * Host.idleUntil to run the main looper until background page loads bring adapter counts to the
 * expected values. The tests cover tab switching, the double-back exit, paging the wallpaper grid
 * to its end, and footer toggling. They also cover retry after a load failure on both tabs, where
 * the server is stopped before launch and restarted before the retry tap.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.telnerel.spot.common.view.recycle.RecyclerBaseAdapter;
import com.telnerel.spot.home.activity.HomeActivity;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.util.Wallpaper_DataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set by launch(), so every test must call launch() before list() or any findViewById on it.
     */
    private HomeActivity activity;

    @Rule
    public final ExternalResource standIn = Host.standIn();

    private HomeActivity launch() {
        // setup() drives the activity through its lifecycle to resumed, and visible() attaches its
        // window so that clicks and layout work.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        return activity;
    }

    private RecyclerView list(int id) {
        // The cast throws ClassCastException if the id does not belong to a RecyclerView.
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() throws Exception {
        // An empty file at the configured APK path lets the test check that exiting deletes it.
        // createNewFile returns false if the file already exists, so a leftover from another run
        // fails the assert.
        File apk = new File(T_StaticConfig.JALMELIO_APK_FILE_PATH);
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        launch();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.home_viewpager);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.home_bottom_navigation)).getMenu();
        assertEquals(3, menu.size());
        assertEquals(3, pager.getAdapter().getCount());

        // Tapping the theme tab must move the pager to page 1. Setting the pager to 2 must check
        // menu item 2, so the sync is checked in both directions.
        activity.findViewById(R.id.home_theme).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(menu.getItem(1).isChecked());
        pager.setCurrentItem(2);
        assertTrue(menu.getItem(2).isChecked());

        // The first back press only shows the press-again toast and leaves the activity running.
        // The second press finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // The file may be deleted off the main thread, so this polls for up to 10 s instead of
        // checking once.
        assertTrue("leftover APK removed", Host.idleUntil(() -> !apk.exists()));
    }

    @Test
    public void wallpaperTabPagesToTheEnd() {
        launch();
        // The first page gives 11 adapter items, one more than the 10 entries held under from_tag.
        assertTrue(Host.idleUntil(() -> list(R.id.main_recycler).getAdapter().getItemCount() == 11));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_control_view).getVisibility());
        assertEquals(10, Wallpaper_DataSet.getInstance().getWallpaperSearchCollection("from_tag").getSearchInfos().size());

        // Each scroll to the end adds a page of 10: 11 becomes 21, then 31, while the data set
        // grows to 30 entries.
        Host.scrollToEnd(list(R.id.main_recycler));
        assertTrue(Host.idleUntil(() -> list(R.id.main_recycler).getAdapter().getItemCount() == 21));
        Host.scrollToEnd(list(R.id.main_recycler));
        assertTrue(Host.idleUntil(() -> list(R.id.main_recycler).getAdapter().getItemCount() == 31));
        assertEquals(30, Wallpaper_DataSet.getInstance().getWallpaperSearchCollection("from_tag").getSearchInfos().size());
        // After the third page no more pages exist, so the end-of-content toast appears. Another
        // scroll must raise the toast count by exactly one.
        Host.scrollToEnd(list(R.id.main_recycler));
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        Host.scrollToEnd(list(R.id.main_recycler));
        assertEquals("the end is told each time", toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void footerShownTwiceOrBackSoonKeepsTheListConsistent() {
        launch();
        final RecyclerView grid = list(R.id.main_recycler);
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 11));
        RecyclerBaseAdapter<?> adapter = (RecyclerBaseAdapter<?>) grid.getAdapter();
        // Enabling the footer before and after the scroll must add only one footer row: 11 items +
        // 1 = 12.
        adapter.setFooterEnable(true);
        grid.scrollBy(0, 10000);
        Host.idle(100);
        adapter.setFooterEnable(true);
        Host.idle(100);
        assertEquals(12, grid.getLayoutManager().getItemCount());
        // Hidden and shown again while the old footer is still animating out.
        adapter.setFooterEnable(false);
        adapter.setFooterEnable(true);
        // Waiting 300 ms lets the animations settle; the count must still be 12, not 11 or 13.
        Host.idle(300);
        assertEquals(12, grid.getLayoutManager().getItemCount());
    }

    @Test
    public void wallpaperTabFailureShowsRetryThatReloads() throws Exception {
        // Stopping the server before launch makes the first load fail, so the error view shows its
        // reload text.
        Host.stopServer();
        launch();
        final View error = activity.findViewById(R.id.error_view);
        assertTrue(Host.idleUntil(() -> "加载出错，点击刷新".equals(((TextView) error.findViewById(R.id.textView)).getText().toString())));
        // start(0) and useAsProxy point the app at the restarted server before the error view is
        // tapped.
        Host.server.start(0);
        Host.server.useAsProxy();
        error.performClick();
        assertTrue(Host.idleUntil(() -> list(R.id.main_recycler).getAdapter().getItemCount() == 11));
        // After a successful reload the error view must be hidden.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void themeTabShowsThreeColumnsAndLoadsNextPage() {
        launch();
        activity.findViewById(R.id.home_theme).performClick();
        // The theme tab's adapter can be null until the tab is built, so it is checked before
        // counting; the first page holds 9 items.
        assertTrue(Host.idleUntil(() -> list(R.id.theme_recycler).getAdapter() != null
                && list(R.id.theme_recycler).getAdapter().getItemCount() == 9));
        // Three columns make 9 items fill exactly three rows.
        assertEquals(3, ((GridLayoutManager) list(R.id.theme_recycler).getLayoutManager()).getSpanCount());
        Host.scrollToEnd(list(R.id.theme_recycler));
        // Scrolling to the end loads a second page of 9: 9 becomes 18.
        assertTrue(Host.idleUntil(() -> list(R.id.theme_recycler).getAdapter().getItemCount() == 18));
    }

    @Test
    public void themeTabFailureRetries() throws Exception {
        Host.stopServer();
        launch();
        activity.findViewById(R.id.home_theme).performClick();
        // The lookup starts from theme_recycler's grandparent because the wallpaper page also has
        // a view with id error_view.
        final View error = ((View) activity.findViewById(R.id.theme_recycler).getParent().getParent()).findViewById(R.id.error_view);
        // The theme tab's failure text differs from the wallpaper tab's.
        assertTrue(Host.idleUntil(() -> "加载出错，点击重试".equals(((TextView) error.findViewById(R.id.textView)).getText().toString())));
        Host.server.start(0);
        Host.server.useAsProxy();
        error.performClick();
        assertTrue(Host.idleUntil(() -> list(R.id.theme_recycler).getAdapter() != null
                && list(R.id.theme_recycler).getAdapter().getItemCount() == 9));
    }
}
