package com.lorlero.recipe.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Called if InstanceID token is updated. This may occur if the security of
 * the previous token had been compromised. Note that this is called when the InstanceID token
 * is initially generated so this is where you would retrieve the token.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        // The SENT_TOKEN_TO_SERVER flag records whether this refresh finished, so a later run can
        // retry when it is false.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Get updated InstanceID token.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Refreshed token: " + refreshedToken);

            // Registration and subscription run before the flag is set; only an exception escaping
            // them clears it.
            sendRegistrationToServer(refreshedToken);

            subscribeTopics();

            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
    }

    /**
     * Posts the token with the device id and language; the response is ignored. Errors in building
     * the request are printed and passed on, so the caller leaves the flag false.
     */
    private void sendRegistrationToServer(String token) throws JSONException {
        try {
            JSONObject jsonPost = new JSONObject();
            jsonPost.put("Language", AppUtill.getSelectedLanguage(this));
            jsonPost.put("DeviceToken", token);
            TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; without it the exception is passed
            // on below and no request is sent.
            String uid = tManager.getDeviceId();
            jsonPost.put("DeviceID", uid);

            AppUtill.getJsonWithHTTPPost(getApplicationContext(), 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int flag, JSONObject jsonObject) {
                }
            }, "https://www.app-backend.example/Admin/webservices/service.php?action=AddDeviceToken", jsonPost);
        }catch (NullPointerException n){
            n.printStackTrace();
            throw n;
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Subscribe to the "mytopic" topic.
     */
    private void subscribeTopics() throws IOException {
        // Subscribes to "mytopic" rather than any entry in a topic list.
        FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
        pubSub.subscribeToTopic("mytopic");
    }
}
