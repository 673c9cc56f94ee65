/*
 * Follows the splash screen through its startup paths. It fetches the status, shows its message,
 * then goes to the age screen on a first start or to home once the age is confirmed. It stays put
 * when the status is NOK, announces a newer server version, offers a refresh button after a
 * network error, and skips the request with no data traffic. The tests change the status with
 * useData and the static AppUrls.versionedAppUrl.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    Splash start() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void firstStartShowsTheServerMessageThenOpensTheAgeScreen() {
        Splash splash = start();
        waitForText(splash.messageView, "Verifica subito le tue schedine!");
        waitFor(splash::isFinishing);
        assertEquals(ActivityChech18Years.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anAdultGoesStraightToHome() {
        // With the age flag stored as true, the same start goes straight to MainActivity.
        new AgeConfirmPrefs().setMaggiore18Anni(context, true);
        Splash splash = start();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aClosedAppStaysOnTheSplashWithItsNotice() throws Exception {
        // With status NOK, the splash shows the served message under a fixed error line.
        useData("status.json", "{\"status\":\"NOK\",\"version\":\"3.3\",\"message\":\"Manutenzione\"}");
        Splash splash = start();
        waitForText(splash.errorView, "APPLICAZIONE NON DISPONIBILE !");
        // Waiting five seconds shows the splash never moves on: nothing is started.
        idleFor(5000);
        assertEquals("Manutenzione", splash.messageView.getText().toString());
        assertNull(nextStarted(splash));
    }

    @Test
    public void aNewerVersionOnTheServerIsAnnounced() throws Exception {
        // The served 3.4 is newer than the installed 3.3, so a toast announces it; the splash
        // still finishes.
        useData("status.json", "{\"status\":\"OK\",\"version\":\"3.4\",\"message\":\"\"}");
        Splash splash = start();
        waitFor(splash::isFinishing);
        assertTrue(latestToast().startsWith("Su Google Play è disponibile una nuova versione"));
    }

    @Test
    public void aNetworkErrorOffersTheRefreshButtonThatRetries() {
        // The URL is saved and then pointed at the refused port so the first request fails. It is
        // restored before the refresh click, so the retry succeeds and leads to the age screen.
        String statusUrl = AppUrls.versionedAppUrl;
        AppUrls.versionedAppUrl = "http://127.0.0.1:1/apps/android/verificavincite/";
        Splash splash = start();
        waitForText(splash.errorView, "Oops ! si è verificato un errore di rete.");
        View refresh = splash.findViewById(R.id.refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        AppUrls.versionedAppUrl = statusUrl;
        refresh.performClick();
        waitFor(splash::isFinishing);
        assertEquals(ActivityChech18Years.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void withoutDataTrafficTheStatusIsNotAsked() {
        // With the network off, no status request is made. The error text asks for a refresh, and
        // refreshing while still offline only shows a toast.
        networkOff();
        Splash splash = start();
        assertEquals("TRAFFICO DATI NON ATTIVO !\r\nPREMI IL PULSANTE REFRESH ...", splash.errorView.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.refresh).getVisibility());
        splash.findViewById(R.id.refresh).performClick();
        assertEquals("Non sei connesso ad internet", latestToast());
    }
}
