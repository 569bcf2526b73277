/*
 * Robolectric tests of the wallpaper detail pager, run with native graphics so that downloaded
 * images decode into real bitmaps. Each test opens the pager by tapping a tile in the home grid,
 * with the Host rule running the local content server. They cover paging and titles, the retry
 * panel shown when offline, the download, set-as-wallpaper and delete cycle, a failed download,
 * and handing the loaded image to the full-screen view.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerel.spot.home.activity.HomeActivity;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.WallpaerFullScren;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.view.RecyclingImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPaperDetailTest {

    private WallPaperDetail detail;

    @Rule
    public final ExternalResource standIn = Host.standIn();

    /** Taps the second wallpaper of the home grid and opens the screen it asks for. */
    private WallPaperDetail openSecond() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.main_recycler);
        // Waits until the adapter holds 11 items and at least three rows are laid out, because
        // child 2 is the one tapped.
        assertTrue(Host.idleUntil(() -> grid.getAdapter().getItemCount() == 11 && grid.getChildCount() > 2));
        grid.getChildAt(2).findViewById(R.id.picture_item_view).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        detail = Robolectric.buildActivity(WallPaperDetail.class, intent).setup().visible().get();
        return detail;
    }

    /** The view with this id on the page the pager shows. */
    private View page(int id) {
        List<View> found = new ArrayList<>();
        ViewPager vp = (ViewPager) detail.findViewById(R.id.onlinedetailviewpaper);
        // A ViewPager keeps neighbouring pages as children too. Only the shown page has a left
        // edge equal to the pager's scroll offset: at item 2 with pages 480 px wide, scrollX is
        // 960 and the child at left 960 matches. If no child lines up, for example during a
        // scroll, get(0) throws.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View child = vp.getChildAt(i);
            if (child.getLeft() - vp.getScrollX() == 0) found.add(child.findViewById(id));
        }
        return found.get(0);
    }

    private View button() {
        return detail.findViewById(R.id.download_wallpaper_btn);
    }

    private File file() {
        // The download target is the wallpaper's id plus ".jpg" in the folder returned by
        // getWallpaperByThemePackageName.
        return new File(T_StaticConfig.getWallpaperByThemePackageName(detail) + "1002.jpg");
    }

    @Test
    public void opensOnTheTappedWallpaperAndPages() {
        openSecond();
        // The trailing space belongs to the title text as the screen sets it.
        assertEquals("街拍02 ", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertTrue(Host.idleUntil(() -> ((RecyclingImageView) page(R.id.wallpaper_detail_pic)).getHasLoaded()));
        assertEquals(View.GONE, page(R.id.alldialog).getVisibility());
        ((ViewPager) detail.findViewById(R.id.onlinedetailviewpaper)).setCurrentItem(2, false);
        Host.idle(50);
        assertEquals("舞台03 ", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
    }

    @Test
    public void offlineShowsRetryPanelAndATapReloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        openSecond();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Host.stopServer();
        ((ViewPager) detail.findViewById(R.id.onlinedetailviewpaper)).setCurrentItem(3, false);
        Host.idle(300);
        assertEquals(View.VISIBLE, page(R.id.loadfail).getVisibility());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // Port 0 lets the server pick any free port, so the proxy settings must be applied again
        // for the next request to reach it.
        Host.server.start(0);
        Host.server.useAsProxy();
        // The retry panel is itself the click target that reloads the page.
        page(R.id.loadfail).performClick();
        assertTrue(Host.idleUntil(() -> ((RecyclingImageView) page(R.id.wallpaper_detail_pic)).getHasLoaded()));
    }

    @Test
    public void downloadApplyAndDelete() throws Exception {
        openSecond();
        // Deleted after the screen opens, so the tap starts a new download rather than finding a
        // stored file.
        file().delete();
        Host.idle(600);
        button().performClick();
        assertTrue(Host.idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(file().isFile());
        // The button's tag, not its text, carries its current mode, and the tests read that tag.
        assertEquals("设为壁纸", button().getTag());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_delelte).getVisibility());
        assertEquals(R.drawable.wp_downloaded_bg, Shadows.shadowOf(button().getBackground()).getCreatedFromResId());
        List<String> sent = new ArrayList<>();
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) sent.add(i.getAction());
        // A successful download sends both the app's own broadcast and a media-scanner request for
        // the new file.
        assertTrue(sent.contains("com.jalmelio.downloadsuccess"));
        assertTrue(sent.contains(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));

        Host.idle(600);
        // In its downloaded mode the same button sets the system wallpaper from the stored file.
        button().performClick();
        assertNotNull(Shadows.shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        detail.findViewById(R.id.detail_delelte).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认要删除该壁纸？", Shadows.shadowOf(dialog).getMessage().toString());
        // Deletion happens only after the confirm dialog's positive button. The file is removed
        // and the button tag goes back to "下载".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertFalse(file().exists());
        assertEquals("下载", button().getTag());
    }

    @Test
    public void failedDownloadRestoresTheButton() {
        openSecond();
        file().delete();
        // The server stops before the tap, so the download fails. The button must come back
        // visible with its download tag and leave no file behind.
        Host.stopServer();
        Host.idle(600);
        button().performClick();
        assertTrue(Host.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("下载", button().getTag());
        assertEquals(View.VISIBLE, button().getVisibility());
        assertFalse(file().exists());
    }

    @Test
    public void tapOnLoadedImageOpensFullScreen() {
        openSecond();
        assertTrue(Host.idleUntil(() -> ((RecyclingImageView) page(R.id.wallpaper_detail_pic)).getHasLoaded()));
        Host.idle(600);
        page(R.id.wallpaper_detail_pic).performClick();
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(WallpaerFullScren.class.getName(), intent.getComponent().getClassName());
        WallpaerFullScren full = Robolectric.buildActivity(WallpaerFullScren.class, intent).setup().get();
        // assertSame checks that the full-screen view reuses the very Drawable the page shows,
        // rather than loading the image again.
        assertSame(((ImageView) page(R.id.wallpaper_detail_pic)).getDrawable(),
                ((ImageView) ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
    }
}
