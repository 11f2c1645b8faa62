package com.lorlero.recipe.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.R;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;

import java.io.IOException;

import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Not read by the code shown; subscription uses "mytopic".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fetches the current token, uploads it, subscribes, then always broadcasts completion.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            // The looked-up string is discarded; the call only fails if the resource is absent.
            getResources().getString(R.string.gcm_defaultSenderId);

            // Get updated InstanceID token.
            String refreshedToken = instanceID.getToken();
            Log.d(TAG, "FCM Registration Token: " + refreshedToken);

            sendRegistrationToServer(refreshedToken);

            // Subscribe to topic channels
            subscribeTopics(null);

            // You should store a boolean that indicates whether the generated token has been
            // sent to your server. If the boolean is false, send the token to your server,
            // otherwise your server should have already received the token.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // If an exception happens while fetching the new token or updating our registration data
            // on a third-party server, this ensures that we'll attempt the update at a later time.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify UI that registration has completed, so the progress indicator can be hidden.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Sent after both success and failure so listeners stop waiting either way.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * Uses ANDROID_ID as the device id, which needs no runtime permission, unlike the instance-id
     * listener.
     */
    private void sendRegistrationToServer(String token) {
        try {
            JSONObject jsonPost = new JSONObject();
            jsonPost.put("Language", AppUtill.getSelectedLanguage(this));
            jsonPost.put("DeviceToken", token);
            String uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            jsonPost.put("DeviceID", uid);

            AppUtill.getJsonWithHTTPPost(getApplicationContext(), 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int flag, JSONObject jsonObject) {
                }
            }, "https://www.app-backend.example/Admin/webservices/service.php?action=AddDeviceToken", jsonPost);
        }catch (NullPointerException n){
            n.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Subscribe to the "mytopic" topic; the token is not used.
     *
     * @param token FCM token
     */
    private void subscribeTopics(String token) throws IOException {
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        pubSub.subscribeToTopic("mytopic");
    }

}
