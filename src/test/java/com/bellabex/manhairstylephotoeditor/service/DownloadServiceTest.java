/*
 * Runs the feed download service against the local asset server and checks what it writes into
 * preferences and the database, and which service it starts next. The server starts before each
 * test and stops after it. The counts checked here (12 stickers, 6 categories, 3 apps, 2 trending
 * rows) come from the server's feed.json. The service works in the background, so each test waits
 * on its visible effects before asserting. Two tests also run the DownloadService class of the
 * other package, after copying this package's feed URLs into it.
 */
package com.bellabex.manhairstylephotoeditor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.beans.AppDataBeans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import assetserver.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * These helpers work over the same Robolectric application the service runs in, so the test
     * reads exactly what the service wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(app);
    private final DatabaseAdapter db = new DatabaseAdapter(app);
    private AssetServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startAssetServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunStoresEveryFeedRowThenStartsTheStickerDownload() throws Exception {
        Robolectric.buildService(DownloadService.class).create();
        // The wait combines saved ids, trending row count and a started service because they are
        // written at different moments; 6 and 4 are the highest category and app ids in the feed.
        AppHost.waitFor(() -> prefs.getSetLastCategoryId().equals("6") && prefs.getLastAMID().equals("4")
                && db.getTodayAppData().size() == 2 && shadowOf(app).peekNextStartedService() != null);

        assertEquals("12", prefs.getSetLastStickerId());
        assertEquals(12, db.getAllStickers().size());
        assertEquals(6, db.getAllCategory().size());
        assertEquals("Party Hats", db.getAllCategory().get(5).getSCNAME());
        ArrayList<AppDataBeans> apps = db.getAppdata();
        assertEquals(3, apps.size());
        // The server prefixes each icon path with its own URL, and the stored bean must hold that
        // full URL.
        assertEquals(server.getUrl() + "icons/app1.png", apps.get(0).getIconPath());
        assertEquals("Other Studio App", db.getTodayAppData().get(1).getAppName());
        assertEquals(StickerDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void laterRunAsksFromTheStoredIdsAndReplacesTheTrendingApps() throws Exception {
        Robolectric.buildService(DownloadService.class).create();
        AppHost.waitFor(() -> prefs.getLastAMID().equals("4") && db.getTodayAppData().size() == 2
                && shadowOf(app).peekNextStartedService() != null);
        // A stale trending row with TTID 9 is added by hand; the count of 2 after the second run
        // shows the run replaces the trending rows rather than appending to them.
        SQLiteDatabase database = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        database.execSQL("INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?, ?)", new Object[]{"9", "1"});
        database.close();
        // Clears the start recorded by the first run, so the wait below can only see the second
        // run's start.
        shadowOf(app).clearStartedServices();

        DownloadService again = Robolectric.buildService(DownloadService.class).create().get();
        AppHost.waitFor(() -> shadowOf(again).isStoppedBySelf() && db.getTodayAppData().size() == 2
                && shadowOf(app).peekNextStartedService() != null);

        // Counts unchanged at 12, 6 and 3 show the second run stored no duplicate stickers,
        // categories or apps.
        assertEquals(12, db.getAllStickers().size());
        assertEquals(6, db.getAllCategory().size());
        assertEquals(3, db.getAppdata().size());
        assertEquals(2, db.getTodayAppData().size());
        assertEquals(StickerDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Both copies of the service, the older one pointed at the same server.
     */
    private Class<?>[] services() {
        // The static URL fields are copied so that both classes query the server started in
        // startServer.
        com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities.Url = CommonUtilities.Url;
        com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities.SettingUrl = CommonUtilities.SettingUrl;
        return new Class<?>[]{DownloadService.class, com.galrotec.manhairstylephotoeditor.service.DownloadService.class};
    }

    @Test
    public void newStickersInKnownCategoriesAreStoredAndDownloaded() throws Exception {
        for (Class<?> service : services()) {
            // With the last ids set to 10 and 6 before each run, the feed has two newer stickers
            // and no newer categories, so the saved sticker id must move to 12.
            prefs.setSetLastStickerId("10");
            prefs.setSetLastCategoryId("6");
            Service run = Robolectric.buildService((Class<? extends Service>) service).create().get();
            AppHost.waitFor(() -> shadowOf(run).isStoppedBySelf() && shadowOf(app).peekNextStartedService() != null);

            assertEquals("12", prefs.getSetLastStickerId());
            // The expected class name comes from the running service's package, so each class must
            // start the sticker service of its own package.
            assertEquals(service.getPackage().getName() + ".StickerDownloadService",
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void anUnreachableServerEndsTheOlderCopysRun() throws Exception {
        // Called only to point the other package's URLs at the server.
        services();
        // With the server stopped, every request made by the run fails.
        server.stop();
        Service run = Robolectric.buildService(com.galrotec.manhairstylephotoeditor.service.DownloadService.class).create().get();
        AppHost.waitFor(() -> shadowOf(run).isStoppedBySelf() && shadowOf(app).peekNextStartedService() != null);
        assertEquals(com.galrotec.manhairstylephotoeditor.service.StickerDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A new server is started so that the @After method has one to stop.
        server = AppHost.startAssetServer();
    }
}
