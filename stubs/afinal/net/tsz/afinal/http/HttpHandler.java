/*
 * Stand-in for the aFinal library's running request, which no registry serves; written from this
 * app's callers.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request on its own thread through HttpURLConnection, which follows the JVM's proxy
 * settings, and reports to its callback on the main thread. After stop or cancel nothing more is
 * reported.
 */
public class HttpHandler<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final String target;
    private final AjaxCallBack<T> callBack;
    private volatile boolean stopped;
    private Thread thread;

    public HttpHandler(String method, String url, String target, AjaxCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.target = target;
        this.callBack = callBack;
    }

    /**
     * onStart runs before the request begins: at once when called on the main thread.
     */
    public HttpHandler<T> start() {
        Runnable onStart = new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onStart.run();
        } else {
            post(onStart);
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, "afinal-http");
        thread.start();
        return this;
    }

    public void stop() {
        stopped = true;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        stopped = true;
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
        return true;
    }

    private void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            final int code = connection.getResponseCode();
            if (code >= 300) {
                fail(null, code, "HTTP " + code);
                return;
            }
            long count = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            File file = target == null ? null : new File(target);
            if (file != null && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long last = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (stopped) return;
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (callBack.isProgress() && count > 0 && (now - last >= callBack.getRate() || current == count)) {
                        last = now;
                        loading(count, current);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            @SuppressWarnings("unchecked")
            final T result = (T) (file == null ? ((ByteArrayOutputStream) out).toString("UTF-8") : file);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(result);
                }
            });
        } catch (IOException e) {
            fail(e, 0, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void loading(final long count, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void fail(final Throwable t, final int errorNo, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, message);
            }
        });
    }

    private void post(final Runnable runnable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) runnable.run();
            }
        });
    }
}
