/*
 * Tests the settings screen. Known values are stored before each test; the checkboxes must reflect
 * them and write changes back through PreferencesHelper. Changing the promo switch needs a
 * network, and a long press on the version line shows the AndroidID.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestCase {

    PreferencesHelper settings = new PreferencesHelper();

    @Before
    public void storedDefaults() {
        settings.saveSetting(context, "AndroidID", "0123456789ABCDEF0123456789ABCDEF01234567");
        settings.saveSetting(context, "musichetta_verifica_vincita_caso_vincita", "ON");
        settings.saveSetting(context, "invia_push_promo", "OFF");
    }

    ActivityImpostazioni open() {
        return Robolectric.buildActivity(ActivityImpostazioni.class).setup().get();
    }

    @Test
    public void theSwitchesShowAndStoreTheSettings() {
        ActivityImpostazioni screen = open();
        assertEquals("Versione installata : 3.3", screen.installedVersionText.getText().toString());
        assertTrue(screen.casoVincitaCheckBox.isChecked());
        // Each checkbox's label is its stored value, so the text and the checked state change
        // together.
        assertEquals("ON", screen.casoVincitaCheckBox.getText().toString());
        assertFalse(screen.promoCheckBox.isChecked());
        assertEquals("OFF", screen.promoCheckBox.getText().toString());

        // A click toggles the checkbox and saves the new value at once; the test reads it back
        // from the preferences and not from the screen.
        screen.casoVincitaCheckBox.performClick();
        assertEquals("OFF", settings.getSetting(context, "musichetta_verifica_vincita_caso_vincita"));
        assertEquals("OFF", screen.casoVincitaCheckBox.getText().toString());
        screen.promoCheckBox.performClick();
        assertEquals("ON", settings.getSetting(context, "invia_push_promo"));
        assertEquals("ON", screen.promoCheckBox.getText().toString());
    }

    @Test
    public void thePromoSwitchNeedsANetwork() {
        ActivityImpostazioni screen = open();
        // With no network, the promo click is refused with a toast, and the stored value stays
        // OFF.
        networkOff();
        screen.promoCheckBox.performClick();
        assertEquals("Per cambiare l'impostazione deve essere attivo il traffico dati", latestToast());
        assertEquals("OFF", settings.getSetting(context, "invia_push_promo"));
    }

    @Test
    public void aLongPressOnTheVersionShowsTheAndroidId() {
        ActivityImpostazioni screen = open();
        // A long press replaces the version line with the stored AndroidID.
        screen.installedVersionText.performLongClick();
        assertEquals("0123456789ABCDEF0123456789ABCDEF01234567", screen.installedVersionText.getText().toString());
    }
}
