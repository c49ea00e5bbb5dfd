/*
 * Drives the app's start-up inside Robolectric, which only records the intents the app sends. Each
 * turn of AppHost.waitFor drains the queued services, creating and starting each one, then builds
 * the next queued activity through show. The run ends once the current screen is a MainActivity,
 * and only then is the asset server stopped.
 */
package com.bellabex.manhairstylephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bellabex.manhairstylephotoeditor.activities.MainActivity;
import com.bellabex.manhairstylephotoeditor.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import assetserver.AssetServer;

/**
 * Starts the app as a phone would, with Robolectric as its host: the application, then Splash from
 * the launcher, then every service and activity the app asks for, until the home screen shows.
 * Prints each screen reached and saves a picture of it under target/screens.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts first so that CommonUtilities already points at it when Splash runs.
        AssetServer server = AppHost.startAssetServer();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        // A one-element array is used because the lambda below must reassign the current screen
        // and can only capture effectively final locals.
        final Activity[] screen = {show(Splash.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))};
        AppHost.waitFor(() -> {
            for (Intent service; (service = host.getNextStartedService()) != null; ) {
                System.out.println("service started: " + service.getComponent().getShortClassName());
                // Each service is created and then given one start command, with flags 0 and start
                // id 1.
                Robolectric.buildService(load(service), service).create().startCommand(0, 1);
            }
            // At most one activity is taken per turn; any further queued ones are taken on later
            // turns.
            Intent next = host.getNextStartedActivity();
            if (next != null) {
                screen[0] = show(load(next), next);
            }
            return screen[0] instanceof MainActivity;
        });
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> load(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit, because getComponent is null otherwise and this throws.
        return (Class<T>) Class.forName(intent.getComponent().getClassName());
    }

    private static Activity show(Class<? extends Activity> screen, Intent intent) throws Exception {
        // setup runs create, start, postCreate and resume, and makes the window visible.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        View view = activity.getWindow().getDecorView();
        // createBitmap throws if either size is 0, so this relies on setup having laid the window
        // out.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        // Pictures are named by class, so a screen reached twice overwrites its earlier picture.
        File file = new File("target/screens/" + screen.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen reached: " + screen.getSimpleName() + " (picture: " + file + ")");
        return activity;
    }
}
