/*
 * Shows the launcher icon for 1.5 seconds, then opens MainActivity and finishes itself so that
 * Back does not return here. Registration starts as a background service only while the
 * SENT_TOKEN_TO_SERVER flag is false, and it runs independently of the delay.
 */
package com.lorlero.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.lorlero.recipe.gcm.QuickstartPreferences;
import com.lorlero.recipe.gcm.RegistrationIntentService;

/**
 * The launcher: shows the app's icon, registers the device for push messages until the token is
 * sent, then opens the dashboard.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.ic_launcher);
        setContentView(logo);

        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false)) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
        // The Handler is created on the main thread, so the runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
}
