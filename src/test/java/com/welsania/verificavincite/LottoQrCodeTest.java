/*
 * Tests the draw-ticket check screen in its two modes: scanning a QR code, and picking a game with
 * a radio button and typing a 14-digit code. It asserts the result text and image, the win sound,
 * the draw panel with the played numbers marked, and the game named in the access log. Other tests
 * cover the texts for error replies, an unreachable service, the order of the screen's own input
 * checks, and failed or short scans. Replies come back asynchronously, so every read of a result
 * first waits for the result panel or text.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LottoQrCodeTest extends AppTestCase {

    /**
     * The scanned code shared by the scan tests; its checked result is a 250,00 win in the draw of
     * 12-12-2026.
     */
    static final String WINNING_QR = "l8i.it/?A1B2C3D4E5F6G7H8JL02026121212450700000000000000";

    ActivityQrCode open() {
        return Robolectric.buildActivity(ActivityQrCode.class).setup().get();
    }

    /** Picks the game, types the code and presses the check button; returns the result text. */
    static String typeCode(ActivityQrCode screen, int game, String code) {
        // The game radio button is clicked first because the check button refuses to run without a
        // game chosen.
        click(screen, game);
        screen.barcodeInput.setText(code);
        click(screen, R.id.btnScansiona);
        // Waiting for the panel to become visible is what shows that the reply has been handled,
        // so the returned text is never a leftover from before.
        waitFor(() -> screen.resultPanel.getVisibility() == View.VISIBLE);
        return screen.resultText.getText().toString();
    }

    @Test
    public void aScannedTicketIsVerifiedAndItsDrawShownWithThePlayedNumbersMarked() {
        // The win-sound setting is switched on before the screen opens, so that winSoundPlayed can
        // be true after a win.
        winSoundOn();
        ActivityQrCode screen = open();
        click(screen, R.id.btnVerifica);
        scan(screen, WINNING_QR);
        // Both the result and the draw arrive asynchronously; the draw panel is filled once it has
        // 12 rows.
        waitFor(() -> screen.drawPanel.getChildCount() == 12 && screen.resultText.length() > 0);
        // The winning text starts with a CRLF and puts each part on its own line, with the amount
        // in the comma-decimal format.
        assertEquals("\r\nSCHEDINA VINCENTE\r\nHAI VINTO\r\nEURO 250,00", screen.resultText.getText().toString());
        assertEquals(View.VISIBLE, screen.resultImage.getVisibility());
        assertEquals(R.drawable.testo_hai_vinto, shadowOf(screen.resultImage.getDrawable()).getCreatedFromResId());
        assertTrue(winSoundPlayed());
        assertEquals("Estrazione del 12-12-2026", screen.drawTitleText.getText().toString());
        View bari = screen.drawPanel.getChildAt(1);
        assertEquals("BARI", ((TextView) bari.findViewById(R.id.nome)).getText().toString());
        // Numbers that match those played get the rosso colour as a ColorDrawable background;
        // BARI's first two match, and the third has no background at all.
        int red = screen.getResources().getColor(R.color.rosso);
        assertEquals(red, ((ColorDrawable) bari.findViewById(R.id.n1).getBackground()).getColor());
        assertEquals(red, ((ColorDrawable) bari.findViewById(R.id.n2).getBackground()).getColor());
        assertNull(bari.findViewById(R.id.n3).getBackground());
        waitForLog("gioco=LOTTO");
    }

    @Test
    public void aTypedCodeIsCheckedForTheChosenGameAndTheScreenResets() {
        ActivityQrCode screen = open();
        // The typed codes in these tests differ only in their first digit, and each one gets a
        // different reply: here a 20,00 win for the second game.
        assertEquals("\r\nSCHEDINA VINCENTE\r\nHAI VINTO\r\nEURO 20,00", typeCode(screen, R.id.radioButton10eLotto, "32345678901234"));
        waitForLog("gioco=10ELOTTO");
        // "Verifica altra giocata" hides the result panel, shows the input panel again and clears
        // the code, so the next typeCode starts from an empty field.
        click(screen, R.id.btnVerificaAltraGiocata);
        assertEquals(View.GONE, screen.resultPanel.getVisibility());
        assertEquals(View.VISIBLE, screen.inputPanel.getVisibility());
        assertEquals("", screen.barcodeInput.getText().toString());
        assertEquals("NON hai vinto !", typeCode(screen, R.id.radioButtonLotto, "22345678901234"));
        assertEquals(R.drawable.testo_non_hai_vinto1, shadowOf(screen.resultImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theServerCodesBecomeTexts() {
        ActivityQrCode screen = open();
        assertEquals("Scontrino errato", typeCode(screen, R.id.radioButtonLotto, "92345678901234"));
        click(screen, R.id.btnVerificaAltraGiocata);
        // This code has 14 characters but holds a hyphen. It passes the screen's length check, so
        // the message arrives in the result panel from the reply rather than as a toast.
        assertEquals("Il codice della schedina deve essere di 14 cifre", typeCode(screen, R.id.radioButtonLotto, "1234567890-234"));
        click(screen, R.id.btnVerificaAltraGiocata);
        // a ticket for a draw not held yet
        assertEquals("NON hai vinto !", typeCode(screen, R.id.radioButtonLotto, "42345678901234"));
    }

    @Test
    public void aFailedServiceIsShownAsUnavailable() {
        // Port 1 on the loopback address refuses connections, so the request fails and the screen
        // shows the unavailable text with no result image.
        AppUrls.lottoVerificaUrl = "http://127.0.0.1:1/verifica_lotto.asp";
        ActivityQrCode screen = open();
        assertEquals("SERVIZIO NON DISPONIBILE", typeCode(screen, R.id.radioButtonLotto, "12345678901234"));
        assertNull(screen.resultImage.getDrawable());
        // Scanned codes are sent to their own URL, so that URL is also pointed at the refused port
        // before the scan path is tried.
        AppUrls.lottoQrCodeUrl = "http://127.0.0.1:1/verifica_qrcode.asp";
        click(screen, R.id.btnVerificaAltraGiocata);
        scanTicket(screen, R.id.btnVerifica, WINNING_QR);
        waitForText(screen.resultText, "SERVIZIO NON DISPONIBILE");
    }

    @Test
    public void theScreensOwnChecksComeBeforeAnyRequest() {
        ActivityQrCode screen = open();
        // The checks run in a fixed order, and each one stops the request: a game must be chosen,
        // then the code must not be blank (spaces alone count as blank), then it must be 14
        // characters, then a network must be available.
        click(screen, R.id.btnScansiona);
        assertEquals("Selezionare il gioco : Lotto oppure 10eLotto", latestToast());
        click(screen, R.id.radioButtonLotto);
        screen.barcodeInput.setText("   ");
        click(screen, R.id.btnScansiona);
        assertEquals("Inserire il codice", latestToast());
        screen.barcodeInput.setText("A1B2C3D4E5F6G7H8J");
        click(screen, R.id.btnScansiona);
        assertEquals("Il codice della schedina deve essere di 14 cifre", latestToast());
        networkOff();
        screen.barcodeInput.setText("12345678901234");
        click(screen, R.id.btnScansiona);
        assertEquals("Non sei connesso ad internet", latestToast());
        // When a local check fails, the result panel stays hidden.
        assertEquals(View.GONE, screen.resultPanel.getVisibility());
    }

    @Test
    public void aFailedOrShortScan() {
        ActivityQrCode screen = open();
        click(screen, R.id.btnVerifica);
        // A null scan result is treated as a failed scan and only raises a toast.
        scan(screen, null);
        assertEquals("Scansione fallita, ripetere la scansione.", latestToast());
        // a code shorter than a serial and a game type is still sent for its check
        click(screen, R.id.btnVerifica);
        scan(screen, "l8i.it/?A1B2");
        waitFor(() -> screen.resultPanel.getVisibility() == View.VISIBLE);
        assertEquals("Il codice della schedina deve essere di 14 cifre", screen.resultText.getText().toString());
    }
}
