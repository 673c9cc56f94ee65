/*
 * Tests the barcode screen. A typed Lotto code is checked against the server and its result and
 * downloaded banner are shown, and a failing service shows as unavailable. Scanned codes fill the
 * input, and the screen's own checks run before any request.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BarCodeTest extends AppTestCase {

    ActivityBarCode open() {
        return Robolectric.buildActivity(ActivityBarCode.class, new Intent(context, ActivityBarCode.class)).setup().get();
    }

    @Test
    public void aTypedBarcodeIsCheckedAndTheBannerShown() {
        ActivityBarCode screen = open();
        click(screen, R.id.radioButtonLotto);
        screen.barcodeInput.setText("12345678901234");
        click(screen, R.id.btnVerifica);
        waitFor(() -> screen.resultPanel.getVisibility() == View.VISIBLE);
        // The result keeps its "\r\n" breaks exactly, the leading one included.
        assertEquals("\r\nSCHEDINA VINCENTE\r\nHAI VINTO\r\nEURO 250,00", screen.resultView.getText().toString());
        assertEquals("Gioco : Lotto\nNumero seriale : 12345678901234", screen.gameInfoText.getText().toString());
        // The input panel is hidden once the result is shown.
        assertEquals(View.GONE, screen.inputPanel.getVisibility());
        waitFor(() -> screen.bannerImage.getVisibility() == View.VISIBLE);
        Bitmap banner = ((BitmapDrawable) screen.bannerImage.getDrawable()).getBitmap();
        // The banner bitmap must be read from the file banner_verificavincite.png in
        // ImageDownloader's storage directory.
        assertEquals(new ImageDownloader().storageDir + "banner_verificavincite.png", shadowOf(banner).getCreatedFromPath());
    }

    @Test
    public void aFailedServiceIsShownAsUnavailable() {
        // Nothing listens on port 1 of the local host here, so the request fails. The next
        // startHost restores the address from ORIGINAL_URLS.
        AppUrls.lottoVerificaUrl = "http://127.0.0.1:1/verifica_lotto.asp";
        ActivityBarCode screen = open();
        click(screen, R.id.radioButtonLotto);
        screen.barcodeInput.setText("12345678901234");
        click(screen, R.id.btnVerifica);
        waitFor(() -> screen.resultPanel.getVisibility() == View.VISIBLE);
        assertEquals("SERVIZIO NON DISPONIBILE", screen.resultView.getText().toString());
    }

    @Test
    public void aScannedBarcodeFillsTheCodeUnlessReadInPart() {
        ActivityBarCode screen = open();
        click(screen, R.id.btnScansiona);
        // A 14-digit scan is taken whole with no toast, 7 digits ask for a new scan, and a scan
        // with no text counts as failed.
        scan(screen, "32345678901234");
        assertEquals("32345678901234", screen.barcodeInput.getText().toString());
        assertNull(latestToast());
        click(screen, R.id.btnScansiona);
        scan(screen, "3234567");
        assertEquals("Ripetere la scansione, il codice è stato letto solamente in parte !", latestToast());
        click(screen, R.id.btnScansiona);
        scan(screen, null);
        assertEquals("Scansione fallita, ripetere la scansione.", latestToast());
    }

    @Test
    public void theScreensOwnChecksComeBeforeAnyRequest() {
        ActivityBarCode screen = open();
        // Each check stops at its own toast, in the order game, empty code, length, network; 13
        // digits fail the length check because 14 are required.
        click(screen, R.id.btnVerifica);
        assertEquals("Selezionare il gioco : Lotto oppure 10eLotto", latestToast());
        click(screen, R.id.radioButton10eLotto);
        click(screen, R.id.btnVerifica);
        assertEquals("Inserire il codice", latestToast());
        screen.barcodeInput.setText("1234567890123");
        click(screen, R.id.btnVerifica);
        assertEquals("Il codice della schedina deve essere di 14 cifre", latestToast());
        // The network is switched off only after a valid 14-digit code is entered, so the offline
        // toast is the last check reached.
        networkOff();
        screen.barcodeInput.setText("32345678901234");
        click(screen, R.id.btnVerifica);
        assertEquals("Non sei connesso ad internet", latestToast());
    }
}
