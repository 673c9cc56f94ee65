/*
 * Exercises the home screen: the first start stores an AndroidID and default ON switches, logs the
 * access, loads the banner, the ad web view and the ad dialog, and routes the six buttons to their
 * check screens. The ad content loads asynchronously, so the assertions wait with waitFor. The
 * last test replaces the ad data to show the failure path.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {

    MainActivity home() {
        // setup() takes the activity through create, start and resume, so onCreate's defaults are
        // already saved when the test reads them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeStoresTheDefaultsLogsTheAccessAndShowsTheAds() {
        MainActivity home = home();
        PreferencesHelper settings = new PreferencesHelper();
        String androidId = settings.getSetting(context, "AndroidID");
        // The generated id is exactly 40 uppercase hex characters, and the later URLs embed it as
        // it is stored.
        assertTrue(androidId.matches("[0-9A-F]{40}"));
        assertEquals("ON", settings.getSetting(context, "musichetta_verifica_vincita_caso_vincita"));
        assertEquals("ON", settings.getSetting(context, "invia_push_promo"));
        assertEquals("ON", settings.getSetting(context, "invia_push_all_device"));

        // The access log carries both the stored id and the app version 3.3.
        waitForLog("/log_access.php?androidId=" + androidId + "&version=3.3");
        waitFor(() -> home.bannerView.getVisibility() == View.VISIBLE);
        assertNotNull(home.bannerView.getDrawable());
        waitFor(() -> shadowOf(home.webView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "/adv/home_page.html?androidId=" + androidId, shadowOf(home.webView).getLastLoadedUrl());
        // The ad dialog is added under an empty tag, so it is found with "" and its own web view
        // gets the dialog page for the same id.
        MainActivity.AdvBannerDialog dialog = (MainActivity.AdvBannerDialog) home.getFragmentManager().findFragmentByTag("");
        assertEquals(server.baseUrl() + "/adv/dialog_home_page.html?androidId=" + androidId, shadowOf(dialog.adWebView).getLastLoadedUrl());

        // Tapping the banner starts an ACTION_VIEW intent for the banner link that the ad data
        // provides, here id 12.
        home.bannerView.performClick();
        Intent link = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.baseUrl() + "/advbanner/default.aspx?id=12", link.getDataString());

        // an ad page that fails to load takes its web view away
        shadowOf(home.webView).getWebViewClient().onReceivedError(home.webView, WebViewClient.ERROR_HOST_LOOKUP, "host", "");
        assertEquals(View.GONE, home.webView.getVisibility());
    }

    @Test
    public void theSixButtonsOpenTheSixChecks() {
        MainActivity home = home();
        int[] buttons = {R.id.btnSchedinaQrCode, R.id.buttonSuperEnalotto, R.id.buttonVinciCasa, R.id.buttonMillionDay,
                R.id.buttonEuroJackpot, R.id.buttonGrattaeVinci};
        Class<?>[] screens = {ActivityQrCode.class, ActivityVerificaSuperEnalotto.class, ActivityVerificaVinciCasa.class,
                ActivityVerificaMillionDay.class, ActivityVerificaEuroJackpot.class, ActivityVerificaGrattaeVinci.class};
        // buttons and screens are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void aFailedAdConfigurationHidesTheAdView() throws Exception {
        // With ads.json served as an empty object, no ad configuration is read: the web view ends
        // up GONE and no ad dialog is added under the "" tag.
        useData("ads.json", "{}");
        MainActivity home = home();
        waitFor(() -> home.webView.getVisibility() == View.GONE);
        assertEquals(null, home.getFragmentManager().findFragmentByTag(""));
    }
}
