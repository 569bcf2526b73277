/*
 * Robolectric tests of the theme detail screen, each reached the way a user would, by tapping the
 * first tile of the home theme tab, with the Host rule running the local content server around
 * every test. They check how the action button's label follows from the downloaded file and the
 * installed packages. They also cover a download that succeeds and one that fails, and applying a
 * theme through the launcher, including the branch where the launcher APK must be installed first
 * and the theme opens once that install returns.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerel.spot.home.activity.HomeActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telnerel.spot.home.activity.ThemeDetailActivity;
import com.telnerel.spot.home.views.ThemeDetailGallery;
import com.telnerel.star.config.T_StaticConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {

    private ThemeDetailActivity detail;
    /**
     * Built as JALMELIO_THEME + title + id + ".mx", the same rule FileUtil.isThemeExists uses.
     * With title "粉色心情1" and id "2001", its presence alone decides whether the screen treats the
     * theme as downloaded.
     */
    private final File themeFile = new File(T_StaticConfig.JALMELIO_THEME + "粉色心情1" + "2001" + ".mx");

    @Rule
    public final ExternalResource standIn = Host.standIn();

    @Before
    public void setUp() {
        // Each test must start from the not-downloaded label "下载". A file left by an earlier
        // download test would otherwise switch it to "应用".
        themeFile.delete();
    }

    /** Taps the first theme of the theme tab and opens the screen it asks for. */
    private ThemeDetailActivity openFirst() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(R.id.home_theme).performClick();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.theme_recycler);
        assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).findViewById(R.id.theme_drawee_view).performClick();
        // Takes the intent HomeActivity started, so the detail screen is built with exactly the
        // extras the tap produced.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        detail = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().visible().get();
        return detail;
    }

    private String button() {
        // Read again on every call, because the screen rewrites the label as the download and
        // install state changes.
        return ((Button) detail.findViewById(R.id.down_load_btn)).getText().toString();
    }

    /**
     * Registering a bare PackageInfo with the shadow package manager is enough for lookups by that
     * package name to find it.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheTappedThemeAndItsState() throws Exception {
        openFirst();
        assertEquals("粉色心情1", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("作者: 主题工坊", ((TextView) detail.findViewById(R.id.author)).getText().toString());
        assertEquals("描述: 粉色心情风格主题", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
        LinearLayout strip = (LinearLayout) detail.findViewById(R.id.theme_gallery);
        // The three previews come from the list data of the tapped theme.
        assertEquals(3, strip.getChildCount());
        assertEquals("下载", button());
        // Previews given as plain URLs load as well.
        Host.idle(600);
        ((ThemeDetailGallery) detail.findViewById(R.id.gallery)).setImages(new java.util.ArrayList<>(java.util.Arrays.asList("http://img.themeshop.example/theme/2001_2.png")));
        Host.idle(600);
        // Index 3 is read after setImages, so the new preview goes after the three already in the
        // strip.
        assertNotNull(((SimpleDraweeView) strip.getChildAt(3)).getController());

        themeFile.getParentFile().mkdirs();
        // An empty file is enough; only its existence at the expected path changes the label.
        assertTrue(themeFile.createNewFile());
        openFirst();
        assertEquals("应用", button());
        install("com.themeshop.theme.t2001");
        // Each openFirst builds a fresh home and detail screen, so the label is derived again from
        // the current file and package state.
        openFirst();
        assertEquals("已安装", button());
    }

    @Test
    public void downloadsTheThemeFile() {
        openFirst();
        detail.findViewById(R.id.down_load_btn).performClick();
        assertTrue(Host.idleUntil(() -> button().equals("应用")));
        // The full response of 20480 bytes must reach the theme path before the label turns to
        // "应用".
        assertEquals(20480, themeFile.length());
    }

    @Test
    public void failedDownloadReturnsToDownload() {
        openFirst();
        // The server stops before the tap, so the request fails. The screen must show the failure
        // toast and put the label back.
        Host.stopServer();
        detail.findViewById(R.id.down_load_btn).performClick();
        assertTrue(Host.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("下载", button());
    }

    @Test
    public void applyOpensTheThemeInTheLauncher() {
        openFirst();
        detail.findViewById(R.id.down_load_btn).performClick();
        assertTrue(Host.idleUntil(() -> button().equals("应用")));
        // The launcher is installed only after the download, so the second tap takes the branch
        // that opens the theme directly.
        install("com.jalmelio.launcher");
        detail.findViewById(R.id.down_load_btn).performClick();
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("com.jalmelio.launcher.theme.MYACTION", open.getAction());
        assertEquals(themeFile.getPath(), open.getStringExtra("apkpath"));
        assertTrue(detail.isFinishing());
        // Applying writes the config file at the path ApplyThemeUtil.getConfigFile returns.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "jalmelio_theme_package.txt").isFile());
    }

    @Test
    public void applyWithoutLauncherInstallsItThenOpensTheTheme() {
        openFirst();
        detail.findViewById(R.id.down_load_btn).performClick();
        assertTrue(Host.idleUntil(() -> button().equals("应用")));
        detail.findViewById(R.id.down_load_btn).performClick();
        ShadowActivity.IntentForResult install = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        // With no launcher present, the tap first copies the bundled APK to
        // JALMELIO_APK_FILE_PATH, then asks for it to be installed.
        assertTrue(new File(T_StaticConfig.JALMELIO_APK_FILE_PATH).isFile());

        install("com.jalmelio.launcher");
        // The launcher is registered before RESULT_OK is delivered, so the screen's result
        // handling finds it and goes on to open the theme.
        Shadows.shadowOf(detail).receiveResult(install.intent, Activity.RESULT_OK, null);
        assertEquals("com.jalmelio.launcher.theme.MYACTION", Shadows.shadowOf(detail).getNextStartedActivity().getAction());
    }
}
