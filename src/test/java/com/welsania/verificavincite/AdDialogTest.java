/*
 * Checks, for every screen in SCREENS, that the ad dialog survives a rotation. It also checks that
 * the dialog appears when its configuration arrives while the screen is stopped. Each test drives
 * an ActivityController through the lifecycle and finds the dialog through the screen's fragment
 * manager.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The ad dialog that every screen opens from the ad configuration. */
public class AdDialogTest extends AppTestCase {

    static final List<Class<? extends Activity>> SCREENS = List.of(MainActivity.class, ActivityQrCode.class,
            ActivityBarCode.class, ActivityVerificaSuperEnalotto.class, ActivityVerificaVinciCasa.class,
            ActivityVerificaMillionDay.class, ActivityVerificaEuroJackpot.class, ActivityVerificaGrattaeVinci.class);

    static DialogFragment adDialog(Activity screen) {
        return (DialogFragment) screen.getFragmentManager().findFragmentByTag("");
    }

    static String adPage(Activity screen) {
        // The page that the dialog's web view loaded last, read through its Robolectric shadow.
        return shadowOf((WebView) adDialog(screen).getDialog().findViewById(R.id.adv_webView)).getLastLoadedUrl();
    }

    @Test
    public void theAdDialogOutlivesARotation() {
        for (Class<? extends Activity> screen : SCREENS) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            waitFor(() -> adDialog(controller.get()) != null);
            // Recorded before recreate, so the dialog rebuilt after the rotation must load this
            // same page.
            String page = adPage(controller.get());
            controller.recreate();
            assertEquals(screen.getSimpleName(), page, adPage(controller.get()));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anAdConfigurationThatAnswersAfterTheScreenWasLeftShowsItsDialogOnReturn() {
        for (Class<? extends Activity> screen : SCREENS) {
            List<Runnable> requests = new ArrayList<Runnable>();
            // The background work of every AsyncTask is collected instead of run, so the requests
            // stay pending while the screen goes through pause, saveInstanceState and stop.
            ShadowPausedAsyncTask.overrideExecutor(requests::add);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.pause().saveInstanceState(new Bundle()).stop();
            // size() is read on every pass, so requests queued by the ones being run are run too.
            for (int i = 0; i < requests.size(); i++) {
                requests.get(i).run();
            }
            // Lets the main looper deliver the task results posted while the screen was stopped.
            idleFor(100);
            controller.start().resume();
            // The dialog must be showing once the screen is back in front.
            assertTrue(screen.getSimpleName(), adDialog(controller.get()).getDialog().isShowing());
            controller.pause().stop().destroy();
        }
    }
}
