package com.welsania.verificavincite;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName().toString();

    /**
     * Gestisce un messaggio FCM ricevuto.
     *
     * @param message FCM message received.
     */
    @Override
    public void a(com.google.firebase.messaging.b_2 message) {
        String click_action = "";

        Log.d(TAG, "From: " + message.c());

        // Check if message contains a data payload.
        if (message.b().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.b());

        }

        // Check if message contains a notification payload.
        if (message.d() != null) {
            Log.d(TAG, "Message Notification Body: " + message.d().a());
        }


        if (message.d() != null && message.d().b() != null) {
            click_action = message.d().b();
            Log.d(TAG, "click_action "+click_action);
        }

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
    public void b(String token) {
        Log.d(TAG, "Refreshed token received");

        sendTokenToServer(token);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message received.
     */
    private void sendNotification(com.google.firebase.messaging.b_2 message) {
        if (message.d() != null) {
            Log.d(TAG, " sendNotificationNew ");
            String body = message.d().a() != null ? message.d().a() : "";
            String title = message.d().c() != null ? message.d().c() : "";

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            androidx.core.app.l.d_2 notificationBuilder = new androidx.core.app.l.d_2(this);
            notificationBuilder.e(R.drawable.ic_launcher);
            notificationBuilder.e(R.drawable.ic_launcher);
            notificationBuilder.c(title);
            notificationBuilder.b(body);
            notificationBuilder.a(true);
            notificationBuilder.a(defaultSoundUri);
            notificationBuilder.a(pendingIntent);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0, notificationBuilder.a());

            Log.d(TAG, "sendNotificationNew");
        }
    }

    private void sendOpenActivityNotification(com.google.firebase.messaging.b_2 message) {
        String titolo_promo="",id_promo="",url_promo="",codice_schedina_promo="",click_action="";

        if(message.b().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.b());
            Map<String,String> data = message.b();
            titolo_promo     = data.get("titolo_promo");
            id_promo         = data.get("id");
            url_promo        = data.get("url");
            codice_schedina_promo   = data.get("codice_schedina");
        }

        if (message.d() != null) {
            Log.d(TAG, " sendNotificationOpenActivity ");
            if (message.d().b() != null)click_action= message.d().b();


            if(click_action !=null)
            if (click_action.equals("OPEN_ACTIVITY_PROMO")) {
                Log.d(TAG, "OPEN_ACTIVITY_PROMO");
                Intent intent = new Intent(this, PushActivityPromo.class);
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
        if(!preferencesHelper.hasSetting(this,"AndroidID")) {
            DeviceIdHasher dih = new DeviceIdHasher(this);
            preferencesHelper.saveSetting(this, "AndroidID", dih.computeDeviceId());
        }

        Log.d(TAG, "AndroidID 2 "+preferencesHelper.hasSetting(this,"AndroidID")) ;
        Log.d(TAG, "AndroidID 2 "+preferencesHelper.getSetting(this,"AndroidID")) ;
        f.F client = new f.F();

        f.w formBody = new f.w.a_2().a("Token", token).a();

        String url = "http://www.verificavincite.example/api_mobile/android/user/token.php?token=" + token +"&androidID="+ preferencesHelper.getSetting(this,"AndroidID");
        Log.d(TAG,"Invio token al server");

        f.J request = new f.J.a_2().b(url).a(formBody).a();

        try {
            client.a(request).execute();

        } catch (IOException e) {
            e.printStackTrace();
        }


    }
}
