package aifan.com.luhan;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ContentServer;

/**
 * What the tests share: the content stand-in inside the test JVM, reached through the proxy
 * settings, and letting the main looper run while background work finishes.
 */
public class Host {

    public static ContentServer server;
    private static int port;

    /** Starts the stand-in with an empty page cache, as a new process would have. */
    public static ContentServer startServer() throws IOException {
        try {
            java.lang.reflect.Field instance = com.telnerel.star.util.Wallpaper_DataSet.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        server = ContentServer.fromProject(new File("."));
        port = server.start(port);
        server.useAsProxy();
        standin.Device.setUp();
        return server;
    }

    /** Runs the stand-in around each test. */
    public static org.junit.rules.ExternalResource standIn() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() throws IOException {
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    public static void stopServer() {
        server.stop();
    }

    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper until done holds, at most 10 s. */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) idle(20);
        return done.getAsBoolean();
    }

    /** Moves a list to its end and draws a finger upwards over it. */
    public static void dragToEnd(android.widget.AbsListView list) {
        list.setSelection(list.getCount() - 1);
        idle(100);
        standin.Device.drag(list);
        idle(300);
    }

    /** Scrolls a list to its end as a finger would, so that its idle callback fires. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        list.smoothScrollBy(0, 20);
        idle(300);
    }
}
