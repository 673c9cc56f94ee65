/*
 * Drives the scratch-ticket check screen with scanned codes and asserts what each reply fills in.
 * The first test covers three 27-character codes that give a win, a loss and an unknown code, and
 * it waits for the access log to name the game. The second test covers codes of other lengths,
 * which bring up a dialog or a toast. The helpers open, scanTicket, waitForText, waitForLog and
 * latestToast come from AppTestCase.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class GrattaEVinciTest extends AppTestCase {

    @Test
    public void aScannedTicketIsVerified() {
        ActivityVerificaGrattaeVinci screen = open(ActivityVerificaGrattaeVinci.class);
        scanTicket(screen, R.id.btnVerifica, "012345678901234567890123456");
        // The reply arrives asynchronously, so the test waits for the result text before it reads
        // the other fields.
        waitForText(screen.resultTextView, "Congratulazioni! Hai vinto");
        assertEquals("5000 Euro", screen.amountTextView.getText().toString());
        assertEquals("Il Miliardario", screen.gameNameTextView.getText().toString());
        assertEquals("Biglietto: 042", screen.ticketTextView.getText().toString());
        assertEquals("Codice biglietto: 012345678901234567890123456", screen.codeTextView.getText().toString());
        assertEquals(R.drawable.testo_hai_vinto, shadowOf(screen.resultImage.getBackground()).getCreatedFromResId());
        waitForLog("gioco=GRATTAEVINCI");

        // Only the last digit differs from the winning code, and a loss leaves the amount field
        // empty.
        scanTicket(screen, R.id.btnVerifica, "012345678901234567890123457");
        waitForText(screen.resultTextView, "Il biglietto non e' vincente");
        assertEquals("", screen.amountTextView.getText().toString());
        scanTicket(screen, R.id.btnVerifica, "999999999999999999999999999");
        waitForText(screen.resultTextView, "Codice non riconosciuto, verificare su punto vendita");
    }

    @Test
    public void aSixteenCharacterCodeShowsWhereToScan() {
        ActivityVerificaGrattaeVinci screen = open(ActivityVerificaGrattaeVinci.class);
        // A 16-character code does not start a check. It shows the hint dialog tagged "Inserisci
        // il codice", and that dialog keeps a reference back to the screen that opened it.
        scanTicket(screen, R.id.btnVerifica, "0123456789012345");
        InfoDialogFragment hint = (InfoDialogFragment) screen.getFragmentManager().findFragmentByTag("Inserisci il codice");
        assertSame(screen, hint.scratchActivity);
        scanTicket(screen, R.id.btnVerifica, "0123");
        assertEquals("Il QR code non è del Gratta e Vinci", latestToast());
    }
}
