package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestCase {

    MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    static RemoteMessage message(String title, String body, String clickAction) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        if (clickAction != null) {
            bundle.putString("gcm.n.click_action", clickAction);
        }
        bundle.putString("titolo_promo", "Super promo");
        bundle.putString("id", "77");
        bundle.putString("url", "http://127.0.0.1/promo");
        return new RemoteMessage(bundle);
    }

    @Test
    public void aPromoMessageOpensThePromoScreen() {
        service().onMessageReceived(message("Promo", "Solo oggi", "OPEN_ACTIVITY_PROMO"));
        Intent promo = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(PushActivityPromo.class.getName(), promo.getComponent().getClassName());
        assertEquals("Super promo", promo.getStringExtra("titolo_promo"));
        assertEquals("77", promo.getStringExtra("id"));
        assertEquals("http://127.0.0.1/promo", promo.getStringExtra("url"));
    }

    @Test
    public void anotherMessagePostsANotificationThatOpensHome() {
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
        waitForLog("/token.php?token=token-123&androidID=" + androidId);
    }
}
