/*
 * Lists the files of the gallery folder, sorts them by last-modified time with the newest first,
 * and shows each one as a reduced thumbnail in a grid. The adapter and the click listener share
 * arListImages, so a grid position is also the index of the file that opens in FinalImagePreview.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bellabex.manhairstylephotoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * My Gallery: the pictures saved in <external storage>/ManHairStyle/Gallery, newest first. A tap
 * opens the picture in FinalImagePreview.
 */
public class GalleryView extends AppCompatActivity {

    GridView gridGallery;
    ArrayList<File> arListImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        gridGallery = (GridView) findViewById(R.id.gridGallery);

        arListImages = new ArrayList<>();
        // listFiles returns null when the folder does not exist, and then the grid is simply
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/ManHairStyle/Gallery/").listFiles();
        if (files != null) {
            arListImages.addAll(Arrays.asList(files));
        }
        Collections.sort(arListImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort in descending order. Long.compare also avoids
                // the overflow that subtracting two timestamps could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        // The resource id is 0 because getView builds each cell itself.
        gridGallery.setAdapter(new ArrayAdapter<File>(this, 0, arListImages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(GalleryView.this) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each side is decoded at a quarter of its size, so a 2000 by 1600 picture becomes
                // 500 by 400 and uses a sixteenth of the memory. The cell is 300 px tall and
                // centre-crops the result.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return imageView;
            }
        });
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(GalleryView.this, FinalImagePreview.class);
                i.putExtra("FinalURI", arListImages.get(position).getPath());
                startActivity(i);
            }
        });
    }
}
