/*
 * Drives HomeActivity under Robolectric to check the banner gallery and the more tab. banner
 * builds the visible activity and waits until the home list holds 11 items before reading the
 * gallery; each test then clicks and inspects the intents the activity started. The rule from Host
 * runs around each test, and Host.server's withAds switch decides whether the banner gets ads or
 * only its local placeholder.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnerel.spot.home.activity.HomeActivity;
import com.telnerel.star.config.T_StaticConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BannerAndMoreTest {

    private HomeActivity activity;

    @Rule
    public final ExternalResource standIn = Host.standIn();

    private Gallery banner() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Asserting the wait keeps the test from reading the gallery before loading finishes.
        assertTrue(Host.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.main_recycler)).getAdapter().getItemCount() == 11));
        return (Gallery) activity.findViewById(R.id.banner_gallery);
    }

    @Test
    public void adOpensItsPageAndDotsFollowSelection() {
        Gallery gallery = banner();
        // With ads on, the banner holds two entries.
        assertEquals(2, gallery.getAdapter().getCount());
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        // Clicking an ad starts a view intent for its page URL.
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.themeshop.example/event/spring", view.getDataString());

        gallery.setSelection(1);
        // The short idle lets the selection callback run before the dots are read.
        Host.idle(100);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.tip_linear);
        assertEquals(2, dots.getChildCount());
        // After selecting index 1, the test expects dot 0 to carry the focus drawable and dot 1
        // the other, each read through the resource its drawable was created from.
        assertEquals(R.drawable.a_appstore_banner_no_focus,
                Shadows.shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.a_appstore_banner_yes_focus,
                Shadows.shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void localPlaceholderInstallsTheLauncherUnlessInstalled() {
        // Without ads, the gallery holds only its single local placeholder.
        Host.server.withAds = false;
        Gallery gallery = banner();
        assertEquals(1, gallery.getAdapter().getCount());
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        // The placeholder's click starts an intent typed as an Android package archive for the
        // file at JALMELIO_APK_FILE_PATH, which must exist and be non-empty by then.
        Intent install = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(T_StaticConfig.JALMELIO_APK_FILE_PATH);
        assertEquals(apk.getPath(), install.getData().getPath());
        assertTrue(apk.length() > 0);

        // Marking the offered package as installed makes the same click start nothing.
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.jalmelio.launcher";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreTabFeedbackAndShare() {
        // With checkActivities on, starting an activity that nothing handles fails, so the
        // feedback button falls back to its toast; the check is turned off again before the share
        // step.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        activity.findViewById(R.id.home_other).performClick();
        Host.idle(100);
        activity.findViewById(R.id.user_feed).performClick();
        // The toast says the required app is not installed or its version is unsupported.
        assertEquals("未安装QQ或安装的QQ版本不支持", ShadowToast.getTextOfLatestToast());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.sharemain).performClick();
        // Share goes through a chooser that wraps a send intent carrying the share text, titled
        // with the app name string.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.jalmelio_addstar_sharedip), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.xuan_ipapp_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
    }
}
