/*
 * Sets up the host for every test class and drives it: start prepares mounted external storage and
 * a media player that reports a length of 500 ms with no preparation delay for any source, builds
 * MainActivity through its lifecycle and remembers it in current. close tears an activity down,
 * click and idle drive views and drain the main looper, and screenshot writes the window as a PNG
 * under target/screens.
 */
package com.elrador.plantilla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run: what a phone gives the app (mounted storage, playable media), the
 * start of MainActivity, and pictures of its window.
 */
final class Host {

    /**
     * The last activity built by start, so the next start can destroy it if a test left it
     * running.
     */
    private static ActivityController<MainActivity> current;

    private Host() {
    }

    /** Closes the activity an earlier test left open, since MainActivity keeps its screens in static fields. */
    static ActivityController<MainActivity> start() {
        if (current != null && !current.get().isDestroyed()) {
            close(current);
        }
        // Set before the activity is built so its first lifecycle calls already see mounted
        // storage and playable media.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // setup runs the activity up to resumed and visible, so its window exists when start
        // returns.
        current = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return current;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void close(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        idle();
    }

    static void click(Activity activity, int viewId) {
        // findViewById returns null for an id that is not in the current layout, and performClick
        // then throws, failing the test at the click.
        View view = activity.findViewById(viewId);
        view.performClick();
        idle();
    }

    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the window must already have been measured, as
        // setup ensures.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts pending animations; the second shows where they end.
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run; mkdirs creates the folder
        // on first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
