/*
 * Tests the age question. The answer is always stored through AgeConfirmPrefs, and only a yes with
 * a network opens MainActivity; without a network the screen shows a toast and stays.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AgeCheckTest extends AppTestCase {

    @Test
    public void yesIsStoredAndOpensHome() {
        ActivityChech18Years age = Robolectric.buildActivity(ActivityChech18Years.class).setup().get();
        click(age, R.id.button_SI);
        assertTrue(new AgeConfirmPrefs().isMaggiore18Anni(context));
        assertEquals(MainActivity.class.getName(), nextStarted(age).getComponent().getClassName());
    }

    @Test
    public void noIsStoredAndCloses() {
        // Stored as true first, so the check below shows that NO clears an earlier yes.
        new AgeConfirmPrefs().setMaggiore18Anni(context, true);
        ActivityChech18Years age = Robolectric.buildActivity(ActivityChech18Years.class).setup().get();
        click(age, R.id.button_NO);
        assertFalse(new AgeConfirmPrefs().isMaggiore18Anni(context));
        assertTrue(age.isFinishing());
        // null means the screen started no other activity.
        assertNull(nextStarted(age));
    }

    @Test
    public void yesWithoutNetworkIsStoredButStaysHere() {
        networkOff();
        ActivityChech18Years age = Robolectric.buildActivity(ActivityChech18Years.class).setup().get();
        click(age, R.id.button_SI);
        assertTrue(new AgeConfirmPrefs().isMaggiore18Anni(context));
        assertEquals("Non sei connesso ad internet", latestToast());
        assertNull(nextStarted(age));
    }
}
