/*
 * Builds its whole layout in code: one ImageView on black, filled by the shared loader from the
 * "IMG" extra, with the launcher icon shown when the extra is missing or the load fails.
 */
package com.lorlero.recipe;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the image of the "IMG" url over the whole screen.
 */
public class FullScreenImageView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        setContentView(imageView);
        AppUtill.getImageLoader(this).displayImage(getIntent().getStringExtra("IMG"), imageView, AppUtill.getDisplayOptions(this));
    }
}
