package com.bellabex.manhairstylephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import assetserver.AssetServer;

/**
 * What the start and the tests share of the Android host's part: the asset server stand-in that
 * the app is pointed at, and the main looper run while the app's background work goes on.
 */
public final class AppHost {

    public static AssetServer startAssetServer() throws Exception {
        AssetServer server = new AssetServer(new File("stubs/assetserver"), 0);
        CommonUtilities.Url = server.getUrl() + AssetServer.STICKER_FEED + "?";
        CommonUtilities.SettingUrl = server.getUrl() + AssetServer.APP_FEED + "?";
        CommonUtilities.StickerUrl = server.getUrl() + "Stickers/";
        return server;
    }

    /**
     * An empty external storage folder, the same one for the whole run, since StickerDownloadService
     * keeps the folder that it first saw.
     */
    public static File useExternalStorage() {
        File storage = new File("target/external-storage").getAbsoluteFile();
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        return storage;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Runs the main looper, its clock going on 100 ms a turn, until the condition holds; fails
     * after thirty seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
