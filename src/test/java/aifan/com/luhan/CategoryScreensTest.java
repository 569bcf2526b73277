/*
 * Drives the category, star content and web screens under Robolectric against the responses from
 * Host.server. open builds a T_InfoMationInfo with a name, type string and data URL, passes it
 * with cateid 1 to the given activity, and keeps the activity in screen so list can read its list
 * view. Each test then waits with Host.idleUntil for the list or a panel to reach an expected
 * state, acting through clicks, drags to the list's end, and a fragment detach and attach. Adapter
 * counts are written as 1 plus the rows; for the star screens the 1 is the header view asserted
 * there.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerel.star.CateDetail;
import com.telnerel.star.Refer;
import com.telnerel.star.StarNeiRongCate;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.config.T_StaticConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    private Activity screen;

    @Rule
    public final ExternalResource standIn = Host.standIn();

    /**
     * Generic so callers such as the web test get the concrete activity back; screen is replaced
     * on each call, so later lookups go to the newest screen.
     */
    private <T extends Activity> T open(Class<T> type, String name, String types, String url) {
        T_InfoMationInfo content = new T_InfoMationInfo();
        content.setCatename(name);
        content.setCateTypes(types);
        content.setCateDataUrl(url);
        // Every screen opened here gets the same cateid of 1; only the content differs.
        Intent intent = new Intent().putExtra("content", content).putExtra("cateid", 1);
        // setup drives the activity through creation and resume, and visible shows its window so
        // views lay out and accept clicks.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        screen = activity;
        return activity;
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.cate_hot_listview);
    }

    private void openCategory() {
        // The first page of category 1; the page-9 variant below is expected to be refused
        // instead.
        open(CateDetail.class, "分类1", null, T_StaticConfig.getHomeUrl() + "api.php?do=Wp.Cate&cid=1");
    }

    @Test
    public void categoryShowsBannerAndPagesItsWallpapers() {
        openCategory();
        assertEquals("分类1", ((TextView) screen.findViewById(R.id.cate_list_title)).getText().toString());
        // Waits for the first page: one extra entry plus three rows.
        assertTrue(Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 3));
        // The category banner has two entries, and the first child of linearLayout1 holds two
        // views to match.
        assertEquals(2, ((android.widget.Gallery) screen.findViewById(R.id.gallery1)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) ((LinearLayout) screen.findViewById(R.id.linearLayout1)).getChildAt(0)).getChildCount());
        // Dragging to the end asks for the next page.
        Host.dragToEnd(list());
        // 11 wallpapers: the odd last one has a row of its own.
        assertTrue(Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 6));
        Host.dragToEnd(list());
        // A further drag at the end adds no rows and shows the end-of-list toast.
        assertTrue(Host.idleUntil(() -> "到底啦！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tappedCategoryWallpaperOpensInDetail() {
        openCategory();
        assertTrue(Host.idleUntil(() -> list().getChildCount() > 2));
        // Clicks the first image cell in the third visible child, which starts the detail screen.
        list().getChildAt(2).findViewById(R.id.image_hot_layout01).performClick();
        Intent intent = Shadows.shadowOf(screen).getNextStartedActivity();
        // The started intent is replayed into a WallPaperDetail, whose title is the tapped
        // wallpaper's name followed by a space.
        WallPaperDetail detail = Robolectric.buildActivity(WallPaperDetail.class, intent).setup().get();
        assertEquals("演唱会07 ", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());

        // The odd last wallpaper opens too, and the category keeps all 11.
        Host.dragToEnd(list());
        assertTrue(Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 6));
        // Selecting the last position scrolls the odd final row into view, and after the idle it
        // is the last child.
        list().setSelection(list().getCount() - 1);
        Host.idle(100);
        list().getChildAt(list().getChildCount() - 1).findViewById(R.id.image_hot_layout01).performClick();
        detail = Robolectric.buildActivity(WallPaperDetail.class, Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("生活30 ", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        // Opening the detail must not change the category's rows.
        assertEquals(1 + 6, list().getAdapter().getCount());
    }

    @Test
    public void pageTheServerRefusesShowsTheFailPanel() {
        // The test expects page 9 to be refused for both a category and a star list, each screen
        // then showing its fail panel.
        open(CateDetail.class, "分类1", null, T_StaticConfig.getHomeUrl() + "api.php?do=Wp.Cate&cid=1&page=9");
        final View cateFail = screen.findViewById(R.id.wallpaperloadingfail);
        assertTrue(Host.idleUntil(() -> cateFail.getVisibility() == View.VISIBLE));
        // Calling open again replaces screen, so starFail is looked up in the star screen.
        open(StarNeiRongCate.class, "news", "news", T_StaticConfig.JALMELIO_THEME_STAR_NEWS + "star&page=9");
        final View starFail = screen.findViewById(R.id.wallpaperloadingfail);
        assertTrue(Host.idleUntil(() -> starFail.getVisibility() == View.VISIBLE));
    }

    @Test
    public void failedFirstLoadShowsPanelThatRetries() throws Exception {
        // With the server stopped the first request fails; the server is then started again and
        // set as proxy before the fail panel is clicked, which must load the first page.
        Host.stopServer();
        openCategory();
        final View fail = screen.findViewById(R.id.wallpaperloadingfail);
        assertTrue(Host.idleUntil(() -> fail.getVisibility() == View.VISIBLE));
        Host.server.start(0);
        Host.server.useAsProxy();
        fail.performClick();
        assertTrue(Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 3));
    }

    @Test
    public void starContentShowsEachTypeWithHeader() {
        // Each entry holds the type string, the base URL and the name of a view id that the first
        // content row must contain.
        String[][] types = {{"news", T_StaticConfig.JALMELIO_THEME_STAR_NEWS, "TextView_catetitle_dres"},
                {"vedio", T_StaticConfig.JALMELIO_THEME_STAR_VEDIO, "TextView_cate_long"},
                {"music", T_StaticConfig.JALMELIO_THEME_STAR_MUSIC, "TextView_catetitle_dres"}};
        for (String[] type : types) {
            open(StarNeiRongCate.class, type[0], type[0], type[1] + "star");
            // The message argument names the type whose wait failed.
            assertTrue(type[0], Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 5));
            assertEquals(1, list().getHeaderViewsCount());
            assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.cate_hot_recommend_img)).getDrawable());
            // The id is resolved by name at runtime so the table can hold it as a string.
            int id = screen.getResources().getIdentifier(type[2], "id", screen.getPackageName());
            // With one header, child 1 is the first content row.
            assertNotNull(type[0], list().getChildAt(1).findViewById(id));
        }
    }

    @Test
    public void recreatedStarViewShowsItsListAgain() {
        open(StarNeiRongCate.class, "news", "news", T_StaticConfig.JALMELIO_THEME_STAR_NEWS + "star");
        assertTrue(Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 5));
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        Fragment content = fragments.getFragments().get(0);
        // Detaching and attaching the first fragment rebuilds its view; the list must come back
        // with the same five rows and still one header.
        fragments.beginTransaction().detach(content).commitNow();
        fragments.beginTransaction().attach(content).commitNow();
        final View loading = screen.findViewById(R.id.alldialog);
        // Waits for the loading overlay to hide, then idles longer so any late reload would show
        // in the counts.
        assertTrue(Host.idleUntil(() -> loading.getVisibility() == View.GONE));
        Host.idle(200);
        assertEquals(1 + 5, list().getAdapter().getCount());
        assertEquals(1, list().getHeaderViewsCount());
    }

    @Test
    public void starRowOpensItsLinkAndHeaderLongPressDownloads() {
        open(StarNeiRongCate.class, "news", "news", T_StaticConfig.JALMELIO_THEME_STAR_NEWS + "star");
        assertTrue(Host.idleUntil(() -> list().getChildCount() > 2));
        // A row click opens the item's link in a view intent.
        list().getChildAt(2).findViewById(R.id.jalmelio_star_cate01).performClick();
        assertEquals("http://www.themeshop.example/news/2", Shadows.shadowOf(screen).getNextStartedActivity().getDataString());

        // Long-pressing child 0, the header, downloads its image: the downloaded mark shows and
        // the file is saved in the wallpaper folder as null.jpg.
        list().getChildAt(0).performLongClick();
        final View mark = screen.findViewById(R.id.isdownloads);
        assertTrue(Host.idleUntil(() -> mark.getVisibility() == View.VISIBLE));
        assertTrue(new File(T_StaticConfig.getWallpaperByThemePackageName(screen) + "null.jpg").isFile());
        Host.dragToEnd(list());
        // Paging still works after the download, growing the list to eight rows.
        assertTrue(Host.idleUntil(() -> list().getAdapter().getCount() == 1 + 8));
    }

    @Test
    public void webPageLoadsBehindOverlayAndBackWalksHistory() {
        // Refer shows the content's name as its title and loads the content's URL in its web view.
        Refer refer = open(Refer.class, "资讯", null, "http://www.themeshop.example/news/1");
        assertEquals("资讯", ((TextView) refer.findViewById(R.id.themetab_manage_title)).getText().toString());
        WebView web = (WebView) refer.findViewById(R.id.wv);
        Host.idle(50);
        assertEquals("http://www.themeshop.example/news/1", Shadows.shadowOf(web).getLastLoadedUrl());
        View overlay = refer.findViewById(R.id.alldialog);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Reporting 100 percent through the chrome client hides the overlay.
        Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        Host.idle(50);
        assertEquals(View.GONE, overlay.getVisibility());

        // The user follows a link on the page.
        Shadows.shadowOf(web).pushEntryToHistory("http://www.themeshop.example/news/1");
        Shadows.shadowOf(web).pushEntryToHistory("http://www.themeshop.example/news/2");
        // The first back steps back once in the web view, and the second finishes the screen.
        refer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
        refer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(refer.isFinishing());
    }
}
