/*
 * Receives push messages and device token updates. onMessageReceived picks a path from the
 * notification's click action. "OPEN_ACTIVITY_PROMO" starts the promo screen directly with values
 * from the data payload, and anything else posts a system notification that reopens the main
 * screen. onNewToken first makes sure a device id is stored, then sends the token together with
 * that id to the server. A message with no notification payload only has its data logged and shows
 * nothing.
 */
package com.welsania.verificavincite;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Gestisce un messaggio FCM ricevuto.
     *
     * @param message FCM message received.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // This starts empty so the equals call below always has a string to compare. Messages
        // without a click action therefore take the plain notification path.
        String click_action = "";

        Log.d(TAG, "From: " + message.getFrom());

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());

        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }


        if (message.getNotification() != null && message.getNotification().getClickAction() != null) {
            click_action = message.getNotification().getClickAction();
            Log.d(TAG, "click_action "+click_action);
        }

        // Only this exact click action opens the promo screen; every other value, including an
        // empty one, ends in sendNotification.
        if (click_action.equals("OPEN_ACTIVITY_PROMO")){
            sendOpenActivityNotification(message);
        }else {
            sendNotification(message);
        }


    }

    /**
     * Invia al server il token aggiornato.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token received");

        // The token is sent immediately on every refresh. A failure is only printed, so the server
        // keeps the old token until a later refresh succeeds.
        sendTokenToServer(token);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message received.
     */
    private void sendNotification(RemoteMessage message) {
        // Data-only messages skip this whole block and produce no notification.
        if (message.getNotification() != null) {
            Log.d(TAG, " sendNotificationNew ");
            // A missing title or body becomes empty text instead of null.
            String body = message.getNotification().getBody() != null ? message.getNotification().getBody() : "";
            String title = message.getNotification().getTitle() != null ? message.getNotification().getTitle() : "";

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing main screen to the front and closes screens above it,
            // rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT makes the pending intent usable only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Every notification uses id 0, so a new one replaces any that is still shown.
            notificationManager.notify(0, notificationBuilder.build());

            Log.d(TAG, "sendNotificationNew");
        }
    }

    private void sendOpenActivityNotification(RemoteMessage message) {
        // All values start empty. When a data payload lacks one of the keys, Map.get sets that
        // value to null, and it is passed on as a null extra.
        String titolo_promo="",id_promo="",url_promo="",codice_schedina_promo="",click_action="";

        if(message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
            Map<String,String> data = message.getData();
            titolo_promo     = data.get("titolo_promo");
            id_promo         = data.get("id");
            url_promo        = data.get("url");
            codice_schedina_promo   = data.get("codice_schedina");
        }

        if (message.getNotification() != null) {
            Log.d(TAG, " sendNotificationOpenActivity ");
            // The click action is read again from the message instead of being passed in from
            // onMessageReceived.
            if (message.getNotification().getClickAction() != null)click_action= message.getNotification().getClickAction();


            if(click_action !=null)
            if (click_action.equals("OPEN_ACTIVITY_PROMO")) {
                Log.d(TAG, "OPEN_ACTIVITY_PROMO");
                Intent intent = new Intent(this, PushActivityPromo.class);
                // A service has no task of its own, so NEW_TASK is required to start an activity
                // from it. SINGLE_TOP together with CLEAR_TOP reuses a running promo screen
                // instead of opening a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("titolo_promo",titolo_promo);
                intent.putExtra("id",id_promo);
                intent.putExtra("url",url_promo);
                startActivity(intent);
            }
        }

    }


    /**
     * Registra sul server il token insieme all'AndroidID del dispositivo.
     *
     * @param token The new token.
     */
    private void sendTokenToServer(String token) {
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        Log.d(TAG, "AndroidID 1 "+preferencesHelper.hasSetting(this,"AndroidID")) ;
        // The device id is computed and saved only when none is stored yet, so the URL below reads
        // an id that was saved earlier.
        if(!preferencesHelper.hasSetting(this,"AndroidID")) {
            DeviceIdHasher dih = new DeviceIdHasher(this);
            preferencesHelper.saveSetting(this, "AndroidID", dih.computeDeviceId());
        }

        Log.d(TAG, "AndroidID 2 "+preferencesHelper.hasSetting(this,"AndroidID")) ;
        Log.d(TAG, "AndroidID 2 "+preferencesHelper.getSetting(this,"AndroidID")) ;
        OkHttpClient client = new OkHttpClient();

        // The token is sent twice: as the Token form field, and in the query string next to the
        // device id.
        FormBody formBody = new FormBody.Builder().add("Token", token).build();

        String url = AppUrls.sendTokenUrl + "?token=" + token +"&androidID="+ preferencesHelper.getSetting(this,"AndroidID");
        Log.d(TAG,"Invio token al server");

        Request request = new Request.Builder().url(url).post(formBody).build();

        try {
            // execute blocks until the server answers, and the response is closed at once because
            // its body is not read.
            client.newCall(request).execute().close();

        } catch (IOException e) {
            // An I/O failure is only printed, and the call is not retried.
            e.printStackTrace();
        }


    }
}
