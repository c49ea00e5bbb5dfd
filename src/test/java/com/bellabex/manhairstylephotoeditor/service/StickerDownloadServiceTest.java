package com.bellabex.manhairstylephotoeditor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import assetserver.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloadServiceTest {
    private static final String STICKERS = "sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsEveryMissingStickerIntoItsCategoryFolder() throws Exception {
        File stickers = new File(AppHost.useExternalStorage(), STICKERS);
        AssetServer server = AppHost.startAssetServer();
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("INSERT INTO StickerCategoryMaster(SCID, SCNAME) VALUES (1, 'Hair'), (6, 'Party Hats')");
        db.execSQL("INSERT INTO StickerMaster(SMID, SCID, SNAME, IMAGENAME) VALUES (1, 1, 'Hair 1', 'hair_1.png'),"
                + " (2, 1, 'Hair 2', 'hair_2.png'), (11, 6, 'Party Hats 1', 'party_hats_1.png')");
        db.close();
        File kept = new File(stickers, "Hair/hair_2.png");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), new byte[]{1, 2, 3});

        Robolectric.buildService(StickerDownloadService.class).create();
        // The stickers come one after another, in the order of the list.
        byte[] partyHat = Files.readAllBytes(new File("stubs/assetserver/Stickers/Party Hats/party_hats_1.png").toPath());
        File downloaded = new File(stickers, "Party%20Hats/party_hats_1.png");
        AppHost.waitFor(() -> downloaded.exists() && Arrays.equals(partyHat, Files.readAllBytes(downloaded.toPath())));
        server.stop();

        assertArrayEquals(Files.readAllBytes(new File("stubs/assetserver/Stickers/Hair/hair_1.png").toPath()),
                Files.readAllBytes(new File(stickers, "Hair/hair_1.png").toPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void refusesANameThatLeavesTheStickerFolder() {
        File storage = AppHost.useExternalStorage();
        try {
            StickerDownloadService.isDirFound("x.png", "../../evil");
            fail();
        } catch (IllegalArgumentException expected) {
            assertFalse(new File(storage, STICKERS + "../../evil").exists());
        }
        assertEquals(new File(storage, STICKERS + "Hair/a.png").getPath(), StickerDownloadService.isDirFound("a.png", "Hair"));
    }
}
