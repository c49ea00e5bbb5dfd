/*
 * Decodes the file at the path given in the FinalURI extra, at full size, and shows it in
 * imgFinal.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bellabex.manhairstylephotoeditor.R;

/**
 * Shows a saved picture; the "FinalURI" extra is the picture's file path.
 */
public class FinalImagePreview extends AppCompatActivity {

    ImageView imgFinal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image_preview);
        imgFinal = (ImageView) findViewById(R.id.imgFinal);
        // decodeFile returns null for a missing or undecodable file, which leaves the view empty
        // instead of failing.
        imgFinal.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }
}
