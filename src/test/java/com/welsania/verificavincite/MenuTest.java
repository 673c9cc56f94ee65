/*
 * Checks the shared options menu on every screen: the info dialog, rate, share and settings. The
 * rate action is also tested with no network, where it only shows a toast, and with no app that
 * can handle the store link, where it falls back to the web store page. Each started intent is
 * read with nextStarted.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestCase {

    /**
     * The web store page for the app. It appears both in the share text and as the fallback target
     * of rate.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.verificavincite&hl=it";

    /** Each screen's menu: the info dialog, rate, share and settings. */
    void checkMenu(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.info);
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("IMPORTANTE", shadowOf(info).getTitle().toString());
        // The negative button dismisses the dialog. idleFor(100) runs the looper so the dismissal
        // takes effect before isShowing is checked.
        info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(info.isShowing());

        shadowOf(screen).clickMenuItem(R.id.rate);
        Intent rate = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate first tries a market: link for the app's package.
        assertEquals("market://details?id=com.example.verificavincite", rate.getDataString());

        shadowOf(screen).clickMenuItem(R.id.share);
        Intent chooser = nextStarted(screen);
        // Share is wrapped in a chooser, so the text is read from the inner intent stored under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Scarica VerificaVincite " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(screen).clickMenuItem(R.id.settings);
        assertEquals(ActivityImpostazioni.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void everyScreenHasTheMenu() {
        checkMenu(Robolectric.buildActivity(MainActivity.class).setup().get());
        checkMenu(Robolectric.buildActivity(ActivityQrCode.class).setup().get());
        checkMenu(Robolectric.buildActivity(ActivityBarCode.class).setup().get());
        checkMenu(Robolectric.buildActivity(ActivityVerificaVinciCasa.class).setup().get());
        checkMenu(Robolectric.buildActivity(ActivityVerificaMillionDay.class).setup().get());
        checkMenu(Robolectric.buildActivity(ActivityVerificaEuroJackpot.class).setup().get());
        checkMenu(Robolectric.buildActivity(ActivityVerificaGrattaeVinci.class).setup().get());
    }

    @Test
    public void rateNeedsANetwork() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        networkOff();
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals("Non sei connesso ad internet", latestToast());
        // With no network, rate starts nothing at all.
        assertNull(nextStarted(home));
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        // Only a browser is registered, and only for the web store URL. With
        // checkActivities(true), Robolectric throws ActivityNotFoundException for any intent that
        // nothing resolves, so the market: link fails and rate must fall back to STORE.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        shadowOf((Application) context).checkActivities(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals(STORE, nextStarted(home).getDataString());
    }
}
