/*
 * Tests the EuroJackpot screen. A scanned EuroJackpot QR code loads a verification page whose path
 * is built from its PrSN, Y and C values and logs the check, and another game's QR code is
 * refused.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EuroJackpotTest extends AppTestCase {

    @Test
    public void aScannedTicketOpensItsVerificationPage() {
        ActivityVerificaEuroJackpot screen = Robolectric.buildActivity(ActivityVerificaEuroJackpot.class).setup().get();
        click(screen, R.id.btnVerifica);
        scan(screen, "http://www.qr-se.it?G=24&PrSN=EJ2026500001&Y=2026&C=50");
        // The PrSN, Y and C values of the scan appear, in that order, as path segments after
        // eurojackpot.
        assertEquals(server.baseUrl() + "/gntn-info-verifica-schedina-nlp/html/sn/eurojackpot/EJ2026500001/2026/50?idPartner=APP_MOBILE_EJ_ANDROID",
                shadowOf(screen.verificaWebView).getLastLoadedUrl());
        // Waits until the server has recorded the check's log request.
        waitForLog("gioco=EUROJACKPOT");
    }

    @Test
    public void anotherQrCodeIsRefused() {
        ActivityVerificaEuroJackpot screen = Robolectric.buildActivity(ActivityVerificaEuroJackpot.class).setup().get();
        click(screen, R.id.btnVerifica);
        scan(screen, "http://www.qr-vincicasa.it?SN=VC20263010001");
        assertEquals("Il QR code non è della schedina Eurojackpot", latestToast());
        // A refused code loads no page at all.
        assertNull(shadowOf(screen.verificaWebView).getLastLoadedUrl());
    }
}
