/*
 * Checks that the gallery screen lists the JPEG files in ManHairStyle/Gallery, most recently
 * modified first. It also checks that picking one opens FinalImagePreview with that file's path in
 * FinalURI.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.bellabex.manhairstylephotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {

    /**
     * Writes an 8×8 JPEG and then sets its modification time, so the listing order comes from the
     * given times rather than from the order of writing.
     */
    private static File save(File folder, String name, long time) throws Exception {
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(time);
        return file;
    }

    @Test
    public void showsTheSavedPicturesNewestFirstAndOpensOne() throws Exception {
        File gallery = new File(Environment.getExternalStorageDirectory(), "ManHairStyle/Gallery");
        gallery.mkdirs();
        save(gallery, "photox_1.jpg", 1000000L);
        // This file's time of 2,000,000 ms is later than the first file's 1,000,000 ms, so it must
        // sit at grid position 0.
        File newest = save(gallery, "photox_2.jpg", 2000000L);

        GalleryView view = Robolectric.buildActivity(GalleryView.class).setup().get();
        GridView grid = (GridView) view.findViewById(R.id.gridGallery);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent preview = shadowOf(view).getNextStartedActivity();
        assertEquals(FinalImagePreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(newest.getPath(), preview.getStringExtra("FinalURI"));
    }
}
