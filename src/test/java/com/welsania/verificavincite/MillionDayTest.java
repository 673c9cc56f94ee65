/*
 * Tests the five-number draw check screen. It scans a classic ticket that wins, a ticket in
 * another mode, a ticket for a contest not yet drawn, a ticket for another game and a failed scan,
 * and it asserts the shown numbers, receipt, draw date, panel visibility and toasts.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MillionDayTest extends AppTestCase {

    @Test
    public void aClassicTicketIsChecked() {
        ActivityVerificaMillionDay screen = open(ActivityVerificaMillionDay.class);
        // The asserted fields show what the screen reads from this code: the receipt
        // M1M2M3M4M5M6M7M8M, the draw date 12-12-2026 and the numbers 4 11 23 40 50. The win text
        // is shown word for word as the screen writes it.
        scanTicket(screen, R.id.btnVerifica, "l8i.it/?M1M2M3M4M5M6M7M8MC02026121204112340500000000000");
        waitForText(screen.outcomeDescription, "COMPLIENTI HAI VINTO 50,00 €");
        assertEquals("4 11 23 40 50", screen.firstNumber.getText() + " " + screen.secondNumber.getText() + " "
                + screen.thirdNumber.getText() + " " + screen.fourthNumber.getText() + " " + screen.fifthNumber.getText());
        assertEquals("Scontrino : M1M2M3M4M5M6M7M8M", screen.receiptText.getText().toString());
        assertEquals("Data estrazione : 12-12-2026", screen.extractionDate.getText().toString());
        assertEquals(View.VISIBLE, screen.extractionPanel.getVisibility());
        waitForLog("gioco=MILLIONDAY");
    }

    @Test
    public void onlyTheClassicModeIsCheckedAndAnUndrawnContestHasNoOutcome() {
        ActivityVerificaMillionDay screen = open(ActivityVerificaMillionDay.class);
        // The only change from the classic code is the digit right after the C (2 in place of 0).
        // The screen rejects this mode with a toast and leaves the draw panel INVISIBLE.
        scanTicket(screen, R.id.btnVerifica, "l8i.it/?M1M2M3M4M5M6M7M8MC22026121204112340500000000000");
        waitFor(() -> "L'app consente la verifica delle schedine modalità CLASSICA (singola colonna con 5 numeri)".equals(latestToast()));
        assertEquals(View.INVISIBLE, screen.extractionPanel.getVisibility());
        // Here the date digits read 20261213, a day later than the winning code, and that day has
        // no outcome.
        scanTicket(screen, R.id.btnVerifica, "l8i.it/?M1M2M3M4M5M6M7M8MC02026121304112340500000000000");
        waitForText(screen.outcomeDescription, "Ops ! Esito non disponibile");
    }

    @Test
    public void otherTicketsAndFailedScans() {
        ActivityVerificaMillionDay screen = open(ActivityVerificaMillionDay.class);
        // A code for another game, the one the draw-ticket tests use, is refused before any
        // request is made.
        scanTicket(screen, R.id.btnVerifica, "l8i.it/?A1B2C3D4E5F6G7H8JL02026121212450700000000000000");
        assertEquals("Non è una schedina del MillionDay.", latestToast());
        scanTicket(screen, R.id.btnVerifica, null);
        assertEquals("Scansione fallita, ripetere la scansione.", latestToast());
    }
}
