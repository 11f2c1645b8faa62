/*
 * Turns each incoming Firebase data message into a notification after a lookup on the backend.
 * onMessageReceived reads the "Message" and "T" payload values and hands them to sendNotification.
 * That method posts T as a recipe id, together with the selected language, and waits for the
 * ServiceCallBack. Each callback branch ends in setNotificattionAfterServiceCall. It passes the
 * parsed response when its status is "TRUE" and its result list is non-empty, and null otherwise.
 * That method picks the tap target, which is either recipe details with the response or the splash
 * screen, then builds the notification and posts it under a random id.
 */
package com.lorlero.recipe.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lorlero.recipe.AppUtill;
import com.lorlero.recipe.R;
import com.lorlero.recipe.RecipeDetailsActivity;
import com.lorlero.recipe.SplashScreen;
import com.lorlero.recipe.interfaceutill.ServiceCallBack;
import com.lorlero.recipe.pojo.RecipeResPojo;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService{

    public MyFcmListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map data = remoteMessage.getData();
        // A missing "Message" or "T" is null; the notification is still shown.
        String message = (String) data.get("Message");
        String Type = (String) data.get("T");

        Log.d("FCM MYFCM SERVICE", "Type: "+ Type);
        Log.d("FCM MYFCM SERVICE", "Message: "+ message);

        // The topic branch is empty, so topic messages and direct messages follow the same path.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        sendNotification(Type, message);
    }
    /**
     * Looks up the recipe for the received id and then shows a notification containing the message.
     *
     * @param type    recipe id received with the message.
     * @param message FCM message received.
     */
    private void sendNotification(String type, String message) {
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("Language", AppUtill.getSelectedLanguage(this));
            // Concatenating with an empty string turns a missing id into the text "null" instead
            // of leaving the key out; for example, T absent gives RecipeIDJD = "null".
            jsonPost.put("RecipeIDJD", type+"");

            // Flag 1 goes to AppUtill with the request; each branch of the callback below shows
            // exactly one notification, falling back to the plain one when the lookup fails.
            AppUtill.getJsonWithHTTPPost(this, 1, new ServiceCallBack() {
                @Override
                public void serviceCallback(int flag, JSONObject jsonObject) {
                    if(jsonObject!=null){
                        try {
                            RecipeResPojo recipeResPojo = new Gson().fromJson(jsonObject.toString(), RecipeResPojo.class);
                            // A response without a status makes equalsIgnoreCase throw, and the
                            // NullPointerException handler turns that into the plain notification.
                            if (recipeResPojo != null && recipeResPojo.getStatus().equalsIgnoreCase("TRUE") && recipeResPojo.getResult() != null
                                    && recipeResPojo.getResult().size() > 0) {

                                setNotificattionAfterServiceCall(message, recipeResPojo);

                                Log.e("JD", "Recipe response recipeResPojo by id " + jsonObject.toString());
                            } else {
                                setNotificattionAfterServiceCall(message, null);
                                Log.e("JD", "Recipe response null by id ");
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            setNotificattionAfterServiceCall(message, null);
                        }
                    }else {
                        setNotificattionAfterServiceCall(message, null);
                    }
                }
            }, "https://www.app-backend.example/Admin/webservices/service.php?action=GetRecipeSearchById_JD", jsonPost);
        }catch (JSONException j){
            j.printStackTrace();
        }
    }

    private void setNotificattionAfterServiceCall(String message, RecipeResPojo recipeResPojo) {
        int min = 0;
        int max = 1000;
        // nextInt(1001) gives 0 to 1000 inclusive, since (max - min) + 1 = 1001; a repeated id
        // replaces the earlier notification.
        int id = new Random().nextInt((max - min) + 1) + min;
        //Creating an Intent for the notification
        PendingIntent pendingIntent = null;
        if(recipeResPojo!=null){
            Intent intent = new Intent(this, RecipeDetailsActivity.class);
            // The whole response travels as a JSON string under the key "RecipeResPojo", so the
            // details screen must parse it back.
            intent.putExtra("RecipeResPojo", new Gson().toJson(recipeResPojo));
            // The notification id is the request code, so each notification has its own
            // PendingIntent, which can be used only once; a replaced one takes the new extras.
            pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            Intent intent = new Intent(this, SplashScreen.class);
            // If the splash screen is already in the task, the activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The expanded view shows the full message, while setContentText below shows it collapsed.
        bigTextStyle.setBigContentTitle(getString(R.string.app_name)).bigText(message);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        int color = getResources().getColor(R.color.my_noti_color);
        notificationBuilder.setColor(color);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * To display a single color notification icon for Lollipop and above OS
     */
    private int getNotificationIcon() {
        // From Lollipop on, the white drawable is used and tinted by the colour set above; older
        // versions get the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ?  R.drawable.logo_whire_1 :  R.mipmap.ic_launcher;
    }

}
