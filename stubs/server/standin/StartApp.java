/*
 * The host part of ./start: Robolectric plays Android. It starts the content stand-in, points the
 * JVM's proxy settings at it, launches HomeActivity as the launcher would, then plays the taps given
 * in -Dsteps (see README), printing what each screen shows and writing target/screenshots/*.png.
 * The app's own Application class, activities, layouts and resources do the rest.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnerel.spot.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final List<Activity> screens = new ArrayList<>();
    private ContentServer server;
    private int port;
    private int shot;
    private int toasts;

    @Test
    public void start() throws Exception {
        server = ContentServer.fromProject(new File("."));
        port = server.start(0);
        server.useAsProxy();
        String steps = System.getProperty("steps", "");
        if (steps.startsWith("noads")) {
            server.withAds = false;
        }
        installOtherApps();
        Activity home = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup().visible().get();
        screens.add(home);
        idleUntil(() -> cells(top().getWindow().getDecorView()).size() > 1, 15000);
        show("home");
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty() || step.trim().equals("noads")) continue;
            play(step.trim());
            idle(500);
            openStarted();
            idle(500);
            show(step.trim());
        }
        server.stop();
    }

    /**
     * Android's own apps that the app hands work to: a browser, the package installer and the share
     * chooser. Intents that nothing handles fail as on a device (QQ is not installed).
     */
    private static void installOtherApps() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Device.setUp();
        // Robolectric's application by default accepts any startActivity and only records it. With
        // this check on, an intent that no known activity resolves throws
        // ActivityNotFoundException, as on a device. That is why the browser, installer and
        // chooser filters are registered below: without them, taps that hand work to those apps
        // would throw.
        Shadows.shadowOf(app).checkActivities(true);
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        android.content.IntentFilter browser = new android.content.IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        android.content.IntentFilter installer = new android.content.IntentFilter(Intent.ACTION_VIEW);
        installer.addCategory(Intent.CATEGORY_DEFAULT);
        installer.addDataScheme("file");
        installer.addDataType("application/vnd.android.package-archive");
        android.content.IntentFilter chooser = new android.content.IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        String[][] apps = {{"com.android.browser", "Browser"}, {"com.android.packageinstaller", "Installer"}, {"android", "Chooser"}};
        android.content.IntentFilter[] filters = {browser, installer, chooser};
        for (int i = 0; i < apps.length; i++) {
            android.content.ComponentName c = new android.content.ComponentName(apps[i][0], apps[i][0] + "." + apps[i][1]);
            pm.addActivityIfNotPresent(c);
            pm.addIntentFilterForActivity(c, filters[i]);
        }
    }

    /** The user installs the bundled launcher: its package and its theme screen appear. */
    private static void installLauncher() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.jalmelio.launcher";
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        android.content.ComponentName theme = new android.content.ComponentName(info.packageName, info.packageName + ".ThemeActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter("com.jalmelio.launcher.theme.MYACTION");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("info");
        pm.addActivityIfNotPresent(theme);
        pm.addIntentFilterForActivity(theme, filter);
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** settings opens the settings screen; cate:N, star:TYPE and web:URL open those screens (see open); hold:N long-presses image N; wait lets 3 s pass; installed completes the launcher's install; swipe shows the next page; down and up stop and restart the stand-in; offline and online switch the device's network; text:T taps the view showing T; id:NAME taps that view; cell:N taps grid cell N; back; scroll. */
    private void play(String step) {
        Activity a = top();
        if (a == null) return;
        System.out.println("\n>>> " + step);
        if (step.equals("wait")) {
            idle(3000);
        } else if (step.equals("swipe")) {
            android.support.v4.view.ViewPager pager = find(a.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (step.equals("installed")) {
            installLauncher();
            // Robolectric never returns a result for startActivityForResult. The request waiting
            // on the top activity is answered here by hand with RESULT_OK and no data, where a
            // device's installer would answer after the package is in place.
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = Shadows.shadowOf(a).peekNextStartedActivityForResult();
            if (asked != null) {
                Shadows.shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
            }
        } else if (step.equals("settings")) {
            a.startActivity(new Intent(a, com.telnerel.star.ThemeSetting.class));
        } else if (step.startsWith("cate:") || step.startsWith("star:") || step.startsWith("web:")) {
            open(a, step);
        } else if (step.equals("offline")) {
            Shadows.shadowOf((android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        } else if (step.equals("online")) {
            Device.setUp();
        } else if (step.equals("down")) {
            server.stop();
        } else if (step.equals("up")) {
            try {
                server.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.equals("back")) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("scroll")) {
            RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class);
            if (list == null) {
                android.widget.AbsListView rows = find(a.getWindow().getDecorView(), android.widget.AbsListView.class);
                rows.setSelection(rows.getCount() - 1);
                idle(200);
                Device.drag(rows);
                return;
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(300);
            list.smoothScrollBy(0, 10);
            idle(300);
            list.scrollBy(0, 1);
            list.dispatchNestedFling(0, 0, false);
            list.stopScroll();
        } else if (step.startsWith("text:")) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View v = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), step.substring(5)) : null;
            v = v != null ? v : withText(a.getWindow().getDecorView(), step.substring(5));
            if (v == null) throw new IllegalArgumentException("no view shows " + step);
            click(v);
        } else if (step.startsWith("id:")) {
            int id = a.getResources().getIdentifier(step.substring(3), "id", a.getPackageName());
            List<View> all = new ArrayList<>();
            collect(a.getWindow().getDecorView(), View.class, all);
            all.removeIf(v -> v.getId() != id);
            click(all.get(0));
        } else if (step.startsWith("hold:")) {
            View v = cells(a.getWindow().getDecorView()).get(Integer.parseInt(step.substring(5)));
            while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performLongClick();
        } else if (step.startsWith("cell:")) {
            List<View> cells = cells(a.getWindow().getDecorView());
            click(cells.get(Integer.parseInt(step.substring(5))));
        }
    }

    private static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    /**
     * What another screen of the launcher would send: cate:N opens category N, star:TYPE the star
     * content of news, vedio or music, web:URL a page.
     */
    private void open(Activity from, String step) {
        String arg = step.substring(step.indexOf(':') + 1);
        com.telnerel.star.beans.T_InfoMationInfo content = new com.telnerel.star.beans.T_InfoMationInfo();
        Intent intent;
        if (step.startsWith("cate:")) {
            content.setCatename("分类" + arg);
            content.setCateId(Integer.parseInt(arg));
            content.setCateDataUrl(com.telnerel.star.config.T_StaticConfig.getHomeUrl() + "api.php?do=Wp.Cate&cid=" + arg);
            intent = new Intent(from, com.telnerel.star.CateDetail.class).putExtra("cateid", Integer.parseInt(arg));
        } else if (step.startsWith("star:")) {
            content.setCatename(arg);
            content.setCateTypes(arg);
            String star = from.getString(aifan.com.luhan.R.string.jalmelio_star_starname);
            content.setCateDataUrl((arg.equals("news") ? com.telnerel.star.config.T_StaticConfig.JALMELIO_THEME_STAR_NEWS
                    : arg.equals("vedio") ? com.telnerel.star.config.T_StaticConfig.JALMELIO_THEME_STAR_VEDIO
                    : com.telnerel.star.config.T_StaticConfig.JALMELIO_THEME_STAR_MUSIC) + android.net.Uri.encode(star));
            intent = new Intent(from, com.telnerel.star.StarNeiRongCate.class);
        } else {
            content.setCatename(arg);
            content.setCateDataUrl(arg);
            intent = new Intent(from, com.telnerel.star.Refer.class);
        }
        from.startActivity(intent.putExtra("content", content));
    }

    /** Starts, inside this run, the app's own activities that the last tap asked for. */
    private void openStarted() throws Exception {
        // Unlike Android, Robolectric only queues started intents on the activity or application
        // shadow and launches nothing. This loop drains both queues and builds each intent aimed
        // at the app's own package as a new screen. Intents for other packages are only printed.
        // The copy of screens lets activities added here be iterated next call rather than during
        // this one.
        for (Activity a : new ArrayList<>(screens)) {
            Intent next;
            while ((next = Shadows.shadowOf(a).getNextStartedActivity()) != null
                    || (next = Shadows.shadowOf(a.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(a.getPackageName())) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    // Robolectric does not pause or stop the activity beneath when another is
                    // built this way, so earlier screens stay resumed. Only isFinishing decides
                    // which one is shown next.
                    screens.add(Robolectric.buildActivity(cls, next).setup().visible().get());
                } else {
                    System.out.println("opens outside the app: " + next + (next.getExtras() == null ? "" : " " + next.getExtras()));
                }
            }
        }
        screens.removeIf(Activity::isFinishing);
    }

    private Activity top() {
        screens.removeIf(Activity::isFinishing);
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    private void show(String name) throws Exception {
        Activity a = top();
        if (a == null) {
            System.out.println("the app has closed");
            return;
        }
        View root = a.getWindow().getDecorView();
        System.out.println("screen: " + a.getClass().getSimpleName());
        RecyclerView list = find(root, RecyclerView.class);
        if (list != null && list.getAdapter() != null) {
            System.out.println("list rows: " + list.getAdapter().getItemCount());
        }
        android.widget.Gallery banner = find(root, android.widget.Gallery.class);
        if (banner != null && banner.getAdapter() != null) {
            System.out.println("banner: " + banner.getAdapter().getCount() + " ad(s), showing " + (banner.getSelectedItemPosition() + 1));
        }
        System.out.println("image cells shown: " + cells(root).size());
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("texts: " + texts);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            List<String> dialog = new ArrayList<>();
            texts(d.getWindow().getDecorView(), dialog);
            System.out.println("dialog: " + dialog);
        }
        android.graphics.Bitmap wallpaper = Shadows.shadowOf(android.app.WallpaperManager.getInstance(a))
                .getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) {
            System.out.println("system wallpaper: " + wallpaper.getWidth() + "x" + wallpaper.getHeight() + " image set");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        idle(300);
        bmp.eraseColor(Color.TRANSPARENT);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + (shot++ == 0 ? "home" : String.format("%02d", shot - 1) + "-" + name.replaceAll("\\W", "_")) + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getPath());
    }

    private static void texts(View v, List<String> out) {
        if (!onScreen(v)) return;
        String t = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        if (v instanceof Checkable) {
            out.add(t + (((Checkable) v).isChecked() ? " [x]" : " [ ]"));
        } else if (!t.isEmpty()) {
            out.add(t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View withText(View v, String text) {
        if (!onScreen(v)) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v.getContentDescription() != null && v.getContentDescription().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        List<View> all = new ArrayList<>();
        collect(v, type, all);
        return all.isEmpty() ? null : type.cast(all.get(0));
    }

    /** The images of the app's grids, lists and banners that are on screen. */
    private static List<View> cells(View root) {
        List<View> cells = new ArrayList<>();
        collect(root, View.class, cells);
        cells.removeIf(v -> !(v instanceof SimpleDraweeView || v instanceof com.telnerel.star.view.RecyclingImageView));
        return cells;
    }

    private static void collect(View v, Class<? extends View> type, List<View> out) {
        if (v == null || !onScreen(v)) return;
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static boolean onScreen(View v) {
        return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** Lets time pass on the main looper, drawing each frame as a screen would (scrolls settle in draw). */
    private void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            // The main looper runs only when told to. idleFor moves its clock 50 ms per turn,
            // while the real sleep gives threads that run on wall-clock time the same span.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Device.finishDownloads();
            Activity a = top();
            if (a != null) {
                View root = a.getWindow().getDecorView();
                finishPageLoads(root);
                if (frame == null) frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(frame));
            }
        }
    }

    private Bitmap frame;
    private final java.util.Map<android.webkit.WebView, String> loaded = new java.util.WeakHashMap<>();

    /** Robolectric's WebView renders nothing: each page it is asked for counts as loaded at once. */
    private void finishPageLoads(View root) {
        List<View> views = new ArrayList<>();
        collect(root, android.webkit.WebView.class, views);
        for (View v : views) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = Shadows.shadowOf(web).getLastLoadedUrl();
            android.webkit.WebChromeClient chrome = Shadows.shadowOf(web).getWebChromeClient();
            if (url != null && chrome != null && !url.equals(loaded.get(web))) {
                loaded.put(web, url);
                chrome.onProgressChanged(web, 100);
            }
        }
    }

    private void idleUntil(java.util.function.BooleanSupplier done, long ms) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) idle(100);
        idle(1000);
    }
}
