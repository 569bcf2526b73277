/*
 * Robolectric tests of the ThemeSetting preference screen, run against the local content server
 * started by the rule. open() builds the activity, and tap() clicks a preference row by key
 * through the list's item click. checkUpdate() taps the update row and waits for a new update
 * dialog. The tests cover exported screens and the status bar confirm dialog with its broadcast,
 * the update badge and the kept checkbox choice. They also cover download and install, and the
 * newest-version and offline toasts.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerel.star.CateDetail;
import com.telnerel.star.Refer;
import com.telnerel.star.StarNeiRongCate;
import com.telnerel.star.ThemeSetting;
import com.telnerel.star.update.JalmelioUpdateDialog;
import com.telnerel.wvfzgbdq.CommonUnits;
import com.telnerel.wvfzgbdq.DownloadUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ThemeSetting settings;

    @Rule
    public final ExternalResource standIn = Host.standIn();

    @Before
    public void setUp() {
        // Clears the static download flag before each test, so a download started in an earlier
        // test cannot affect this one.
        DownloadUtils.isDownloading = false;
    }

    private ThemeSetting open() {
        settings = Robolectric.buildActivity(ThemeSetting.class).setup().visible().get();
        return settings;
    }

    /** Taps a preference row as a finger would. */
    private void tap(String key) {
        // Every row whose preference key matches is clicked; rows with other keys are skipped.
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // A short idle lets the click handlers and any dialog they open run on the main looper.
        Host.idle(50);
    }

    /** Taps the update entry and waits for a new update dialog. */
    private JalmelioUpdateDialog checkUpdate() {
        // Remembering the previous dialog stops a dialog left over from an earlier check from
        // passing as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        tap("UpdatethemePreferences");
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof JalmelioUpdateDialog));
        return (JalmelioUpdateDialog) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("deprecation")
    @Test
    public void launcherOpensSettingsWhichAsksBeforeClosingTheAddScreen() throws Exception {
        // Each of these four screens must be exported in the manifest.
        for (Class<?> screen : new Class<?>[] {CateDetail.class, StarNeiRongCate.class, Refer.class, ThemeSetting.class}) {
            ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), screen);
            assertTrue(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).exported);
        }
        open();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.jalmelio_desktop_settings_title)).getText().toString());
        CheckBoxPreference hide = (CheckBoxPreference) settings.findPreference("hideStatusbar");
        // Before any tap, the box must be checked, the summary must show version 1.0.0 and the
        // widget must be the no-update layout.
        assertTrue(hide.isChecked());
        Preference update = settings.findPreference("UpdatethemePreferences");
        assertEquals("(当前版本：1.0.0)", update.getSummary().toString());
        assertEquals(R.layout.jalmelio_preference_new_version_nor, update.getWidgetLayoutResource());

        // The first tap opens a confirm dialog; choosing the negative button must leave the box
        // checked.
        tap("hideStatusbar");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(50);
        assertTrue(hide.isChecked());

        tap("hideStatusbar");
        // The positive button must send the close broadcast carrying this package's name. The
        // extra is read with default true, so reading false shows it was sent with false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        Intent close = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.jalmelio.star.close.addscreen", close.getAction());
        assertEquals(settings.getPackageName(), close.getStringExtra("themepkg"));
        assertFalse(close.getBooleanExtra("close", true));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void foundVersionShowsBadgeAndWifiChoiceIsKept() {
        open();
        JalmelioUpdateDialog dialog = checkUpdate();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).performClick();
        dialog.closeBtn.performClick();

        // Reopening after a found update must show the have-new-version badge layout. The next
        // dialog keeps the box ticked and hides the auto-download tip.
        open();
        assertEquals(R.layout.jalmelio_preference_new_version_have,
                settings.findPreference("UpdatethemePreferences").getWidgetLayoutResource());
        dialog = checkUpdate();
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox)).isChecked());
        assertEquals(View.GONE, dialog.findViewById(R.id.tip_auto_download).getVisibility());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() {
        open();
        JalmelioUpdateDialog dialog = checkUpdate();
        // The dialog body must show the change notes served for the new version.
        assertEquals("1. 新增明星主题\n2. 修复已知问题", dialog.contentText.getText().toString());
        // Confirming must queue one download request, the first in the manager, for the served
        // APK.
        dialog.findViewById(R.id.new_sure_btn).performClick();
        DownloadManager manager = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://soft.themestore.example/apk/mxstar_theme_11.apk",
                Shadows.shadowOf(Shadows.shadowOf(manager).getRequest(0)).getUri().toString());

        // Device.finishDownloads completes the queued downloads. The APK file must then be
        // non-empty, and an install intent with the package-archive MIME type must point at it.
        Device.finishDownloads();
        Host.idle(50);
        File apk = new File(CommonUnits.getUpdateApkName(settings));
        assertTrue(apk.length() > 0);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void sameVersionSaysNewestAndOfflineSaysNoNetwork() {
        // Raising the installed versionCode to 11, the version the test expects the server to
        // offer, makes the check report that the app is up to date.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 11;
        open();
        tap("UpdatethemePreferences");
        assertTrue(Host.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // With no active network the check must toast at once; this toast is read right after the
        // tap, without polling.
        Shadows.shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap("UpdatethemePreferences");
        assertEquals(settings.getString(R.string.jalmelio_setting_update_app_nonetdip), ShadowToast.getTextOfLatestToast());
    }
}
