/*
 * Walks the path a user takes through Splash, the age question, the home screen and the Lotto QR
 * check. open follows each started intent, and show prints each screen. print walks the view tree
 * depth first and prints visible text, so the output follows the order of the layout.
 */
package com.welsania.verificavincite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): runs the app as a device starts it, from its launcher activity,
 * against the stand-in server, and prints each screen it reaches and what that screen shows.
 * Excluded from the test run; run it by name.
 */
public class AppStart extends AppTestCase {

    @Test
    public void run() {
        System.out.println("Stand-in server: " + server.baseUrl());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // open reads the intent that Splash started, so the run first waits for Splash to finish.
        waitFor(splash::isFinishing);
        show(splash);
        ActivityChech18Years age = (ActivityChech18Years) open(splash);
        show(age);
        System.out.println("> tap SI");
        click(age, R.id.button_SI);
        MainActivity home = (MainActivity) open(age);
        waitFor(() -> home.bannerView.getVisibility() == View.VISIBLE);
        // Waits until the server has recorded a request containing "log_access".
        waitForLog("log_access");
        show(home);
        System.out.println("  banner image: " + (home.bannerView.getDrawable() != null ? "shown" : "none")
                + ", ad web view: " + shadowOf(home.webView).getLastLoadedUrl());
        System.out.println("> tap LOTTO / 10eLOTTO");
        click(home, R.id.btnSchedinaQrCode);
        ActivityQrCode lotto = (ActivityQrCode) open(home);
        System.out.println("> scan the Lotto QR code of a ticket");
        click(lotto, R.id.btnVerifica);
        scan(lotto, "l8i.it/?A1B2C3D4E5F6G7H8JL02026121212450700000000000000");
        waitFor(() -> lotto.drawPanel.getChildCount() > 0);
        show(lotto);
        System.out.println("Sent to the server: " + server.logged());
    }

    Activity open(Activity from) {
        // The intent itself goes to buildActivity, so the next screen receives its extras as it
        // would on a device.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name stops the run instead of returning null.
            throw new AssertionError(e);
        }
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces, so each text prints on one line; for example, "A\r\nB"
            // prints as "A B".
            System.out.println("  " + ((TextView) view).getText().toString().replace("\r\n", " ").replace('\n', ' '));
        }
        // A horizontal row prints as one line made of its direct TextView children, so cells "1",
        // "2" and "3" give "1 2 3". Groups nested inside the row are not visited.
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = ((ViewGroup) view).getChildAt(i);
                row.append(cell instanceof TextView ? ((TextView) cell).getText() + " " : "");
            }
            System.out.println("  " + row.toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
