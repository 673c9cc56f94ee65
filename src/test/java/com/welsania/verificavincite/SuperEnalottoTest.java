/*
 * Drives ActivityVerificaSuperEnalotto under Robolectric through each way a ticket reaches it: a
 * scanned QR code in either layout, a code typed in the manual dialog (also after the activity is
 * recreated), a WinBox code, and inputs that fail. Each test opens the screen, feeds it the input,
 * and waits for the result text before asserting on the other views. typeCode and submitCode share
 * one path. The info menu item opens the dialog, and submitCode then finds that dialog by its
 * fragment tag, so submitCode used alone needs the dialog to be open already.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SuperEnalottoTest extends AppTestCase {

    /** Types a code in the dialog the menu's info item opens, and confirms it. */
    static AlertDialog typeCode(ActivityVerificaSuperEnalotto screen, String code) {
        // The menu click only starts showing the dialog, and submitCode looks it up by tag, so the
        // lookup runs after idleFor.
        shadowOf(screen).clickMenuItem(R.id.info);
        idleFor(100);
        return submitCode(screen, code);
    }

    /** Types a code in the open code dialog, and confirms it. */
    static AlertDialog submitCode(ActivityVerificaSuperEnalotto screen, String code) {
        // The tag must equal the one the dialog was shown with, or the lookup gives null and the
        // next line throws. The lookup goes through the framework fragment manager; the WinBox
        // dialog is looked up in the support one.
        ManualCodeDialogFragment fragment = (ManualCodeDialogFragment) screen.getFragmentManager().findFragmentByTag("Inserisci il codice");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.txtCodice)).setText(code);
        // Clicking the positive button runs the dialog's own handling of the code. The dialog is
        // returned so that a caller can check whether it stayed open after a rejected code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        return dialog;
    }

    @Test
    public void anOldQrCodeIsCheckedByBarcodeAndThePlayedPanelsMarked() {
        // The win sound is switched on before the screen opens, and winSoundPlayed is awaited at
        // the end of the test.
        winSoundOn();
        ActivityVerificaSuperEnalotto screen = open(ActivityVerificaSuperEnalotto.class);
        scanTicket(screen, R.id.buttonQrcode, "http://www.qr-se.it?SN=9001234567890");
        waitForText(screen.resultDescription, "HAI VINTO !");
        assertEquals("Ricevitoria Sole Via Roma 1 Bologna BO", screen.pointOfSale.getText().toString());
        assertEquals("Estrazione n.145 / 2026", screen.contestInfo.getText().toString());
        // Six drawn numbers, then the jolly, then the superstar, are joined with spaces so that
        // one assertion covers the whole combination in view order.
        assertEquals("7 19 26 33 48 81 55 12", screen.firstNumber.getText() + " " + screen.secondNumber.getText() + " "
                + screen.thirdNumber.getText() + " " + screen.fourthNumber.getText() + " " + screen.fifthNumber.getText() + " "
                + screen.sixthNumber.getText() + " " + screen.jollyNumber.getText() + " " + screen.superstarNumber.getText());
        assertEquals("\u20AC 25,00", screen.totalOrdinary.getText().toString());
        assertEquals("NON HAI REALIZZATO UNA VINCITA IMMEDIATA ", screen.immediateWinText.getText().toString());
        // The second child of resultContainer is a HorizontalScrollView that wraps the first
        // played panel. Children 0, 3 and 6 of that panel are compared by the drawable resource
        // their background was created from.
        LinearLayout panel = (LinearLayout) ((HorizontalScrollView) screen.resultContainer.getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.cerchio_arancione_small, shadowOf(panel.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cerchio_grigio_small, shadowOf(panel.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cerchio_rosso_stella_small, shadowOf(panel.getChildAt(6).getBackground()).getCreatedFromResId());
        // The sound, the log line and the banner are awaited with waitFor and waitForLog rather
        // than asserted, since they may arrive after the result text.
        waitFor(this::winSoundPlayed);
        waitForLog("gioco=SUPERENALOTTO");
        waitFor(() -> screen.bannerView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewQrCodeIsCheckedBySerialNumberWithItsImmediateWin() {
        ActivityVerificaSuperEnalotto screen = open(ActivityVerificaSuperEnalotto.class);
        // This payload carries G, PrSN, Y and C. The ticket loses its ordinary prize, but
        // immediateWinText still reports the immediate win and its amount.
        scanTicket(screen, R.id.buttonQrcode, "http://www.qr-se.it?G=11&PrSN=SE2026145ZZZZZZZZZZZZZZZZ&Y=2026&C=145");
        waitForText(screen.resultDescription, "NON HAI VINTO");
        assertEquals("HAI REALIZZATO UNA VINCITA IMMEDIATA DA \u20AC 25,00", screen.immediateWinText.getText().toString());
    }

    @Test
    public void aTypedCodeIsCheckedOnceItHas25Characters() {
        ActivityVerificaSuperEnalotto screen = open(ActivityVerificaSuperEnalotto.class);
        // A 9-character code is rejected with a toast and the dialog stays showing. The second
        // code has 25 characters once its spaces are trimmed ("se" 2, "2026" 4, "146" 3, then 16
        // letters), and it is in lower case.
        AlertDialog dialog = typeCode(screen, "SE2026146");
        assertEquals("Il codice deve essere di 25 cifre", latestToast());
        assertTrue(dialog.isShowing());
        typeCode(screen, " se2026146abcdefghjklmnpqr ");
        waitForText(screen.resultDescription, "ESTRAZIONE NON EFFETTUATA");
    }

    @Test
    public void aCodeTypedInADialogThatOutlivedARotationIsChecked() {
        // setup() takes the activity through to resumed. recreate() replaces it with a new
        // instance, so controller.get() is called again afterwards to reach the restored dialog.
        ActivityController<ActivityVerificaSuperEnalotto> controller = Robolectric.buildActivity(ActivityVerificaSuperEnalotto.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.info);
        idleFor(100);
        controller.recreate();
        submitCode(controller.get(), "SE2026146ABCDEFGHJKLMNPQR");
        waitForText(controller.get().resultDescription, "ESTRAZIONE NON EFFETTUATA");
    }

    @Test
    public void aJackpotAboveTheIntRangeIsShownByTypedCodeAndByOldQrCode() {
        ActivityVerificaSuperEnalotto typed = open(ActivityVerificaSuperEnalotto.class);
        typeCode(typed, "SE2026145JACKPOTABCDEFGHJ");
        waitForText(typed.resultDescription, "HAI VINTO !");
        assertEquals("\u20AC 30000000,00", typed.totalOrdinary.getText().toString());
        ActivityVerificaSuperEnalotto scanned = open(ActivityVerificaSuperEnalotto.class);
        scanTicket(scanned, R.id.buttonQrcode, "http://www.qr-se.it?SN=9001234567893");
        waitForText(scanned.resultDescription, "HAI VINTO !");
        assertEquals("\u20AC 30000000,00", scanned.totalOrdinary.getText().toString());
    }

    @Test
    public void aWinBoxQrCodeOpensItsDialog() {
        ActivityVerificaSuperEnalotto screen = open(ActivityVerificaSuperEnalotto.class);
        scanTicket(screen, R.id.buttonQrcode, "http://www.qr-se.it?QW=0123456789");
        idleFor(100);
        // The WinBox dialog lives in the support fragment manager, unlike the manual code dialog.
        WinboxDialogFragment winbox = (WinboxDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("WinBox");
        assertTrue(winbox.getDialog().isShowing());
        winbox.closeButton.performClick();
        idleFor(100);
        // Once the fragment is dismissed, getDialog may return null, so the check accepts either
        // null or a dialog that is not showing.
        assertFalse(winbox.getDialog() != null && winbox.getDialog().isShowing());
    }

    @Test
    public void otherCodesAndFailedChecks() {
        ActivityVerificaSuperEnalotto screen = open(ActivityVerificaSuperEnalotto.class);
        // A VinciCasa QR code is refused with a toast alone, so no result text is awaited.
        scanTicket(screen, R.id.buttonQrcode, "http://www.qr-vincicasa.it?SN=VC20263010001");
        assertEquals("Il QR code non è della schedina del SuperEnalotto", latestToast());
        typeCode(screen, "SE2026999ABCDEFGHJKLMNPQR");
        // A typed code with an unknown contest shows a three-line error in immediateWinText. The
        // barcode failure on the next scan shows only its first line.
        waitForText(screen.immediateWinText, "SERVIZIO NON DISPONIBILE\ne/o\nCODICE ERRATO");
        scanTicket(screen, R.id.buttonQrcode, "http://www.qr-se.it?SN=9009999999999");
        waitFor(() -> screen.immediateWinText.getText().toString().equals("SERVIZIO NON DISPONIBILE"));
        // A null scan result falls back to the manual code dialog, which is found by the same tag
        // that submitCode uses.
        scanTicket(screen, R.id.buttonQrcode, null);
        idleFor(100);
        assertTrue(screen.getFragmentManager().findFragmentByTag("Inserisci il codice") instanceof ManualCodeDialogFragment);
    }
}
