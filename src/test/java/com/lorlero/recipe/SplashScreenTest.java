package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorlero.recipe.gcm.QuickstartPreferences;
import com.lorlero.recipe.gcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherRegistersTheDeviceAndOpensTheDashboard() throws Exception {
        // Starts the replacement recipe service before the activity is built. It is started only
        // once per process, so later tests reuse the same one.
        TestSupport.service();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());

        // The main looper is paused, so delayed posts run only when time is advanced. Two seconds
        // must be enough for the dashboard to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // once the token is sent, a launch registers nothing
        PreferenceManager.getDefaultSharedPreferences(splash).edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        // Started services are recorded for the whole app, not per activity. Clearing them keeps
        // the first launch's record out of the check on the second launch.
        shadowOf(splash).clearStartedServices();
        assertNull(shadowOf(Robolectric.buildActivity(SplashScreen.class).setup().get()).getNextStartedService());
    }
}
