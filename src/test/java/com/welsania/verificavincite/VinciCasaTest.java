/*
 * Checks ActivityVerificaVinciCasa under Robolectric: the same winning ticket through its three QR
 * layouts, then a losing ticket, an undrawn contest and an expired one, a foreign QR code, a
 * failed scan and no network. Each check waits for the result text before reading the other views.
 * The loop reuses one screen, so every scan must replace the result of the one before.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class VinciCasaTest extends AppTestCase {

    @Test
    public void theThreeQrFormatsAreCheckedAndAWinShowsItsAmount() {
        ActivityVerificaVinciCasa screen = open(ActivityVerificaVinciCasa.class);
        // All three payloads carry serial VC20263010001, so one set of expected values serves each
        // layout: SN alone, G=55 with PrSN, and G=19 with PrSN, Y and C.
        for (String qr : new String[] {"http://www.qr-vincicasa.it?SN=VC20263010001", "http://www.qr-se.it?G=55&PrSN=VC20263010001",
                "http://www.qr-se.it?G=19&PrSN=VC20263010001&Y=2026&C=301"}) {
            scanTicket(screen, R.id.btnVerifica, qr);
            waitForText(screen.resultDescriptionView, "HAI VINTO !");
            assertEquals("Estrazione n.301 / 2026", screen.contestInfoView.getText().toString());
            assertEquals("3 18 27 33 40", screen.firstNumberView.getText() + " " + screen.secondNumberView.getText() + " "
                    + screen.thirdNumberView.getText() + " " + screen.fourthNumberView.getText() + " " + screen.fifthNumberView.getText());
            assertEquals("EURO 20,00", screen.totalView.getText().toString());
            assertTrue(screen.totalView.isShown());
            assertEquals("Tabacchi Verdi Via Po 3 Torino TO", screen.pointOfSaleView.getText().toString());
        }
        waitForLog("gioco=VINCICASA");

        scanTicket(screen, R.id.btnVerifica, "http://www.qr-se.it?G=55&PrSN=VC20263010002");
        waitForText(screen.resultDescriptionView, "NON HAI VINTO");
        // On the same screen, a losing result must empty the total left by the earlier win.
        assertEquals("", screen.totalView.getText().toString());

        scanTicket(screen, R.id.btnVerifica, "http://www.qr-se.it?G=19&PrSN=VC20263020001&Y=2026&C=302");
        waitForText(screen.resultDescriptionView, "ESTRAZIONE NON EFFETTUATA");
        // An undrawn contest hides the drawn-numbers panel. INVISIBLE keeps the panel's space in
        // the layout, unlike GONE.
        assertEquals(View.INVISIBLE, screen.firstExtractionPanel.getVisibility());
    }

    @Test
    public void aTicketPastThePaymentTermSaysSo() {
        ActivityVerificaVinciCasa screen = open(ActivityVerificaVinciCasa.class);
        scanTicket(screen, R.id.btnVerifica, "http://www.qr-vincicasa.it?SN=VC20261000001");
        waitForText(screen.resultDescriptionView, "TERMINI PAGAMENTO SCADUTI");
        // A ticket past its payment term also leaves the drawn-numbers panel hidden.
        assertEquals(View.INVISIBLE, screen.firstExtractionPanel.getVisibility());
    }

    @Test
    public void otherCodesFailedScansAndNoNetwork() {
        ActivityVerificaVinciCasa screen = open(ActivityVerificaVinciCasa.class);
        scanTicket(screen, R.id.btnVerifica, "http://www.qr-se.it?G=11&PrSN=SE2026145ABCDEFGHJKLMNPQR");
        assertEquals("Il QR code non è della schedina di VinciCasa", latestToast());
        scanTicket(screen, R.id.btnVerifica, null);
        assertEquals("Scansione fallita, ripetere la scansione.", latestToast());
        networkOff();
        // With the network off, the button itself is clicked instead of feeding a scan result, and
        // the connection toast is read straight after the click.
        click(screen, R.id.btnVerifica);
        assertEquals("Non sei connesso ad internet. Attivare la connessione internet e premere il pulsante aggiorna.", latestToast());
    }
}
