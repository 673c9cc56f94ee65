package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsTheServerMessageThenOpensTheAgeScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitForText(splash.messageView, "Verifica subito");
        waitFor(splash::isFinishing);
        assertEquals(ActivityChech18Years.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
