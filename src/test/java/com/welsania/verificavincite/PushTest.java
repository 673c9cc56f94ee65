/*
 * Feeds push messages to MyFirebaseMessagingService and checks where they lead. A promo message
 * received while the app is in front opens the promo screen directly. The same message handled in
 * the background becomes a notification whose tap opens the promo screen. Any other message posts
 * a notification that opens home, and a new token is logged to the server with the AndroidID.
 * payload builds the message data that message wraps.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestCase {

    MyFirebaseMessagingService service() {
        // create() attaches the service to the Robolectric context so it can start activities and
        // post notifications.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** The data of a notification message, as Firebase hands it to the app. */
    Bundle payload(String title, String body, String clickAction) {
        Bundle bundle = new Bundle();
        // The gcm.n. keys make up the notification part that RemoteMessage reads; gcm.n.e set to 1
        // marks the data as a notification message.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        if (clickAction != null) {
            bundle.putString("gcm.n.click_action", clickAction);
        }
        // These keys are plain data, and the promo screen gets them as intent extras.
        bundle.putString("titolo_promo", "Super promo");
        bundle.putString("id", "77");
        bundle.putString("url", server.baseUrl() + "/promo");
        return bundle;
    }

    RemoteMessage message(String title, String body, String clickAction) {
        return new RemoteMessage(payload(title, body, clickAction));
    }

    @Test
    public void aPromoMessageOpensThePromoScreen() {
        // Called directly, onMessageReceived handles the promo itself and starts PushActivityPromo
        // with the three data values copied over.
        service().onMessageReceived(message("Promo", "Solo oggi", "OPEN_ACTIVITY_PROMO"));
        Intent promo = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(PushActivityPromo.class.getName(), promo.getComponent().getClassName());
        assertEquals("Super promo", promo.getStringExtra("titolo_promo"));
        assertEquals("77", promo.getStringExtra("id"));
        assertEquals(server.baseUrl() + "/promo", promo.getStringExtra("url"));
    }

    @Test
    public void aPromoTappedWhileTheAppIsInTheBackgroundOpensThePromoScreen() {
        // An empty process list means the app is not seen as running in front. handleIntent then
        // takes the library's background path and posts the notification itself.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        service().handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(payload("Promo", "Solo oggi", "OPEN_ACTIVITY_PROMO")));
        NotificationManager manager = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);
        // The tap intent names no class. Resolving it through its click action has to land on
        // PushActivityPromo, and building the screen from it shows the data extras survive.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(PushActivityPromo.class.getName(), context.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        PushActivityPromo promo = Robolectric.buildActivity(PushActivityPromo.class, tap).setup().get();
        assertEquals("Super promo", promo.titleView.getText().toString());
        assertTrue(shadowOf(promo.promoWebView).getLastLoadedUrl().startsWith(server.baseUrl() + "/promo?"));
    }

    @Test
    public void anotherMessagePostsANotificationThatOpensHome() {
        // With no click action, the app posts its own notification, and its title, text and tap
        // target (MainActivity) are checked.
        service().onMessageReceived(message("Estrazione", "Nuova estrazione disponibile", null));
        NotificationManager manager = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Estrazione", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nuova estrazione disponibile", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenReachesTheServerWithTheAndroidId() {
        service().onNewToken("token-123");
        String androidId = new PreferencesHelper().getSetting(context, "AndroidID");
        // The token and the stored AndroidID are both sent in the query of the token request.
        waitForLog("/token.php?token=token-123&androidID=" + androidId);
    }
}
