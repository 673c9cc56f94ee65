/*
 * Pins down the QR-code parser: how serial numbers are taken from the supported QR URL forms, how
 * contest tickets give their code, year and contest number, and how the prefix checks tell the
 * games apart. Input without a match gives empty strings, not nulls.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeParserTest {

    @Test
    public void serialNumbersComeFromTheirQrFormats() {
        // Surrounding spaces are trimmed, and the serial runs from SN= up to the next &.
        assertEquals("9001234567890", QrCodeParser.extractSisalSerial(" http://www.qr-se.it?SN=9001234567890&X=1 "));
        // With no SN=, the PrSN= parameter supplies the serial.
        assertEquals("SE2026145", QrCodeParser.extractSisalSerial("http://www.qr-se.it?G=11&Y=2026&PrSN=SE2026145"));
        // With no serial parameter the result is an empty string, and a URL on another host is not
        // parsed at all.
        assertEquals("", QrCodeParser.extractSisalSerial("http://www.qr-se.it?G=11&Y=2026"));
        assertEquals("", QrCodeParser.extractSisalSerial("l8i.it/?SN=1"));
        // The second extractor takes SN= on its own host, or PrSN= on the shared host only for
        // G=55; a G=19 URL gives "".
        assertEquals("VC1", QrCodeParser.extractVinciCasaSerial("http://www.qr-vincicasa.it?SN=VC1"));
        assertEquals("VC2", QrCodeParser.extractVinciCasaSerial("http://www.qr-se.it?G=55&PrSN=VC2"));
        assertEquals("", QrCodeParser.extractVinciCasaSerial("http://www.qr-se.it?G=19&PrSN=VC3"));
    }

    @Test
    public void contestTicketsGiveCodeYearAndContest() {
        // Parameters are found whatever their order: the second URL gives C before Y and still
        // parses.
        QrCodeResponse vinciCasa = QrCodeParser.parseGame19Ticket("http://www.qr-se.it?G=19&PrSN=VC3&Y=2026&C=302");
        assertEquals("VC3 2026 302", vinciCasa.codiceSchedina + " " + vinciCasa.anno + " " + vinciCasa.numeroConcorso);
        QrCodeResponse euroJackpot = QrCodeParser.parseGame24Ticket("http://www.qr-se.it?G=24&C=50&Y=2026&PrSN=EJ1");
        assertEquals("EJ1 2026 50", euroJackpot.codiceSchedina + " " + euroJackpot.anno + " " + euroJackpot.numeroConcorso);
        // A URL for the wrong game leaves all three fields empty, so joining them with spaces
        // gives just two spaces.
        QrCodeResponse other = QrCodeParser.parseGame24Ticket("http://www.qr-se.it?G=19&PrSN=VC3&Y=2026&C=302");
        assertEquals("  ", other.codiceSchedina + " " + other.anno + " " + other.numeroConcorso);
    }

    @Test
    public void theGameIsToldByThePrefix() {
        // A leading space does not stop the prefix match.
        assertTrue(QrCodeParser.isGame11Url(" http://www.qr-se.it?G=11&PrSN=1"));
        assertTrue(QrCodeParser.isGame19Url("http://www.qr-se.it?G=19&PrSN=1"));
        assertTrue(QrCodeParser.isGame24Url("http://www.qr-se.it?G=24&PrSN=1"));
        assertTrue(QrCodeParser.isGame55Url("http://www.qr-se.it?G=55&PrSN=1"));
        assertTrue(QrCodeParser.isSisalSerialUrl("http://www.qr-se.it?SN=1"));
        assertTrue(QrCodeParser.isVinciCasaUrl("http://www.qr-vincicasa.it?SN=1"));
        assertTrue(QrCodeParser.isQwUrl("http://www.qr-se.it?QW=1"));
        // Each check matches its own game or parameter prefix only.
        assertFalse(QrCodeParser.isGame11Url("http://www.qr-se.it?G=19&PrSN=1"));
        assertFalse(QrCodeParser.isQwUrl("http://www.qr-se.it?SN=1"));
    }
}
