package aifan.com.luhan;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Application class named in the manifest: Fresco must be initialised before any drawee view is built.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
