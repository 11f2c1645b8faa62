/*
 * Checks that topic push messages given to the FCM listener service post a notification whose tap
 * opens the pushed recipe in RecipeDetailsActivity, or SplashScreen when the recipe is unknown or
 * the data lacks its keys. It also checks that registration and token refresh store the Firebase
 * token with the recipe service under a device id. notificationsOf is the shared entry for the
 * message tests: it delivers each data map, waits until one notification per message has been
 * posted, and returns them. waitForToken is the shared check for the token tests: it polls the
 * service for the token, then requires the sent flag in the default preferences.
 */
package com.lorlero.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lorlero.recipe.gcm.MyFcmListenerService;
import com.lorlero.recipe.gcm.MyInstanceIDListenerService;
import com.lorlero.recipe.gcm.QuickstartPreferences;
import com.lorlero.recipe.gcm.RegistrationIntentService;
import com.lorlero.recipe.pojo.RecipeResPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import recipeservice.RecipeService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The "Message" value is the text notificationTarget expects as the notification's content
     * text. The "T" value is the recipe id that the tests expect the notification's intent to
     * carry.
     */
    private static Map<String, String> about(String recipeID) {
        Map<String, String> data = new HashMap<>();
        data.put("Message", "A new recipe is here");
        data.put("T", recipeID);
        return data;
    }

    /**
     * Hands the service a topic message with each data; the notifications, once all are posted.
     */
    @SafeVarargs
    private static List<Notification> notificationsOf(Map<String, String>... messages) throws Exception {
        // Called first, as the other tests that reach the recipe service do; its returned
        // RecipeService is not needed here.
        TestSupport.service();
        for (Map<String, String> data : messages) {
            // Each message goes to a newly built and created service instance, and its handler is
            // called directly rather than through Firebase.
            Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage("/topics/mytopic", data));
        }
        // Copied into a final local so the anonymous Callable below can read it.
        final int count = messages.length;
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polled, not checked once, because the notifications may be posted after
        // onMessageReceived returns. The count must equal the number of messages, so two messages
        // must leave two notifications, not one that replaced the other.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getAllNotifications().size() == count;
            }
        });
        // The order of this list is not relied on; twoPushMessagesOpenTheirOwnRecipes compares
        // sets.
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * Hands the service a topic message about the recipe id; the intent its notification opens.
     */
    private static Intent notificationTarget(String recipeID) throws Exception {
        // A single message yields a single notification, hence index 0.
        Notification notification = notificationsOf(about(recipeID)).get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("A new recipe is here", shadowOf(notification).getContentText());
        // contentIntent is a PendingIntent; its shadow gives back the Intent it wraps, so the
        // target activity and extras are checked without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushMessageNotifiesAndOpensItsRecipe() throws Exception {
        // The message names recipe "5", which the intent must carry through to the details screen.
        Intent target = notificationTarget("5");
        assertEquals(RecipeDetailsActivity.class.getName(), target.getComponent().getClassName());
        // The "RecipeResPojo" extra is the JSON form of a RecipeResPojo; its first result holds
        // the pushed id.
        assertEquals("5", new Gson().fromJson(target.getStringExtra("RecipeResPojo"), RecipeResPojo.class).getResult().get(0).getRecepiID());
        // Building the details activity from that same intent proves the extra alone is enough to
        // load the recipe: id 5 shows "Egg Curry".
        RecipeDetailsActivity details = Robolectric.buildActivity(RecipeDetailsActivity.class, target).setup().get();
        assertEquals("Egg Curry", RecipeDetailsActivityTest.text(RecipeDetailsActivityTest.currentPage(details), R.id.tv_title));
    }

    @Test
    public void aPushMessageAboutAnUnknownRecipeOpensTheSplash() throws Exception {
        // Id "999" is one the service has no recipe for, so the tap falls back to the splash
        // screen.
        assertEquals(SplashScreen.class.getName(), notificationTarget("999").getComponent().getClassName());
    }

    @Test
    public void aPushMessageWithoutItsKeysStillNotifies() throws Exception {
        // An empty map has neither "Message" nor "T", yet a notification is still posted, and it
        // opens the splash screen.
        Notification notification = notificationsOf(new HashMap<String, String>()).get(0);
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void twoPushMessagesOpenTheirOwnRecipes() throws Exception {
        Set<String> opened = new HashSet<>();
        // Ids 5 and 6 are collected into a set, so the assertion holds whatever order the
        // notifications come back in.
        for (Notification notification : notificationsOf(about("5"), about("6"))) {
            Intent target = shadowOf(notification.contentIntent).getSavedIntent();
            opened.add(new Gson().fromJson(target.getStringExtra("RecipeResPojo"), RecipeResPojo.class).getResult().get(0).getRecepiID());
        }
        assertEquals(new HashSet<>(Arrays.asList("5", "6")), opened);
    }

    /**
     * Passes once the token the service holds for deviceID equals the Firebase instance token. It
     * then requires SENT_TOKEN_TO_SERVER to be true.
     */
    private static void waitForToken(final RecipeService service, final String deviceID) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled because the token may reach the service after the triggering call
                // returns.
                return FirebaseInstanceId.getInstance().getToken().equals(service.deviceToken(deviceID));
            }
        });
        // The default of false makes an unset flag fail the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));
    }

    @Test
    public void registrationSendsTheTokenAndSaysItIsComplete() throws Exception {
        RecipeService service = TestSupport.service();
        Application app = RuntimeEnvironment.getApplication();
        // Registration is expected to report under this ANDROID_ID, and waitForToken looks the
        // token up by it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-registration");
        // A one-element array lets the anonymous receiver set a flag that the test reads
        // afterwards.
        final boolean[] complete = new boolean[1];
        // Registered before the intent service runs, so the REGISTRATION_COMPLETE broadcast cannot
        // be sent before anyone listens.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete[0] = true;
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));

        // Runs the intent service's handling of one intent directly on the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        waitForToken(service, "device-registration");
        // Checked after the token wait, so the broadcast has had the same time to arrive.
        assertTrue(complete[0]);
    }

    @Test
    public void aRefreshedTokenIsSentWithThePhonesDeviceId() throws Exception {
        RecipeService service = TestSupport.service();
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the telephony shadow is given "device-phone", which the
        // refresh is expected to send as the device id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-phone");

        // The refresh callback is invoked directly instead of through Firebase.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        waitForToken(service, "device-phone");
    }

    @Test
    public void aRefreshWithoutThePhonesDeviceIdIsNotMarkedSent() throws Exception {
        TestSupport.service();
        Application app = RuntimeEnvironment.getApplication();
        // With READ_PHONE_STATE denied, the phone's device id cannot be read by the refresh.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // The default here is true, so the assertion passes only if the refresh explicitly stored
        // false under SENT_TOKEN_TO_SERVER.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true));
    }
}
