/*
 * Checks the sticker download services of both packages against the database tables and the
 * external storage folder they write into. Each service keeps a static counter, cnt, holding the
 * index of the next sticker; the @Before method sets it back to 0 by reflection so a value left by
 * an earlier test cannot make a service skip stickers. One test fetches files from the asset
 * server. Another uses a socket server that cuts every download short. A third calls isDirFound
 * directly to check how paths are built.
 */
package com.bellabex.manhairstylephotoeditor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import assetserver.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloadServiceTest {
    /**
     * The folder under storage where the services put one subfolder per category; every expected
     * path in these tests is built from it.
     */
    private static final String STICKERS = "sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/";
    private static final List<Class<? extends Service>> SERVICES = Arrays.asList(StickerDownloadService.class,
            com.galrotec.manhairstylephotoeditor.service.StickerDownloadService.class);
    private final Application app = RuntimeEnvironment.getApplication();
    private File storage;

    /**
     * The index of the next sticker, which the services keep for the process's life.
     */
    private static Field next(Class<? extends Service> service) throws Exception {
        // Throws NoSuchFieldException if a service has no field named cnt; callers pass null to
        // getInt and setInt because the field is static.
        Field next = service.getDeclaredField("cnt");
        next.setAccessible(true);
        return next;
    }

    /**
     * Each test is a new run of the app, so the services start from the first sticker.
     */
    @Before
    public void newProcess() throws Exception {
        // storage is the root each test resolves the STICKERS path against.
        storage = AppHost.useExternalStorage();
        for (Class<? extends Service> service : SERVICES) {
            next(service).setInt(null, 0);
        }
    }

    @Test
    public void downloadsEveryMissingStickerIntoItsCategoryFolder() throws Exception {
        File stickers = new File(storage, STICKERS);
        AssetServer server = AppHost.startAssetServer();
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Categories 1 and 6 each get stickers, and sticker 2 will already exist on disk.
        db.execSQL("INSERT INTO StickerCategoryMaster(SCID, SCNAME) VALUES (1, 'Hair'), (6, 'Party Hats')");
        db.execSQL("INSERT INTO StickerMaster(SMID, SCID, SNAME, IMAGENAME) VALUES (1, 1, 'Hair 1', 'hair_1.png'),"
                + " (2, 1, 'Hair 2', 'hair_2.png'), (11, 6, 'Party Hats 1', 'party_hats_1.png')");
        db.close();
        // hair_2.png is written with three bytes beforehand, and the final assertion shows the
        // service leaves an existing file alone instead of downloading over it.
        File kept = new File(stickers, "Hair/hair_2.png");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{1, 2, 3});

        Robolectric.buildService(StickerDownloadService.class).create();
        // The stickers come one after another, in the order of the list.
        byte[] partyHat = Files.readAllBytes(new File("stubs/assetserver/Stickers/Party Hats/party_hats_1.png").toPath());
        // The local folder for category "Party Hats" is expected as Party%20Hats, the name with
        // its space percent-encoded.
        File downloaded = new File(stickers, "Party%20Hats/party_hats_1.png");
        // Party Hats 1 is the last sticker, so once its bytes match the served file, the earlier
        // downloads are done too.
        AppHost.waitFor(() -> downloaded.exists() && Arrays.equals(partyHat, Files.readAllBytes(downloaded.toPath())));
        server.stop();

        // hair_1.png was missing before the run and must now equal the file the asset server
        // serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/assetserver/Stickers/Hair/hair_1.png").toPath()),
                Files.readAllBytes(new File(stickers, "Hair/hair_1.png").toPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(kept.toPath()));
    }

    /**
     * A server that sends the first bytes of every file, then drops the connection.
     */
    private static int droppingServer() throws Exception {
        // Port 0 asks for any free port; the socket listens on loopback only.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads and discards request lines up to the blank line that ends the headers.
                    while (!request.readLine().isEmpty()) {
                    }
                    // Announces a chunked body and sends one chunk of 10 bytes (length written in
                    // hex), then closes without the final zero-length chunk, so the client sees
                    // the body end early.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n".getBytes());
                } catch (Exception e) {
                    // Any exception ends the serving thread.
                    return;
                }
            }
        });
        // A daemon thread, so this endless loop never keeps the JVM alive after the tests.
        serve.setDaemon(true);
        serve.start();
        return socket.getLocalPort();
    }

    @Test
    public void aDroppedDownloadLeavesNoFileToSkipLater() throws Exception {
        File stickers = new File(storage, STICKERS);
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("INSERT INTO StickerCategoryMaster(SCID, SCNAME) VALUES (1, 'Hair')");
        db.execSQL("INSERT INTO StickerMaster(SMID, SCID, SNAME, IMAGENAME) VALUES (1, 1, 'Hair 1', 'hair_1.png')");
        db.close();
        // Both packages' sticker base URLs point at the dropping server.
        CommonUtilities.StickerUrl = com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities.StickerUrl
                = "http://127.0.0.1:" + droppingServer() + "/";

        for (Class<? extends Service> service : SERVICES) {
            Field next = next(service);
            Robolectric.buildService(service).create();
            // cnt reaching 1 means the service has moved past the only sticker, so its failed
            // attempt is over.
            AppHost.waitFor(() -> next.getInt(null) == 1);
            // No partial file may remain, since a later run would find it and skip that sticker.
            assertFalse(new File(stickers, "Hair/hair_1.png").exists());
        }
    }

    @Test
    public void refusesANameThatLeavesTheStickerFolder() {
        try {
            // A category name with ../ segments would resolve outside the sticker folder, so
            // isDirFound must throw and create no directory there.
            StickerDownloadService.isDirFound("x.png", "../../evil");
            fail();
        } catch (IllegalArgumentException expected) {
            assertFalse(new File(storage, STICKERS + "../../evil").exists());
        }
        // A plain category name gives STICKERS/Hair/a.png under storage.
        assertEquals(new File(storage, STICKERS + "Hair/a.png").getPath(), StickerDownloadService.isDirFound("a.png", "Hair"));
    }
}
