/*
 * Static helpers that pull serial numbers and draw fields out of scanned QR text. Every method
 * trims its input first and matches a fixed URL prefix. The extract methods return the value of
 * the first matching query item, or an empty string. The parse methods fill a QrCodeResponse, and
 * the is* methods tell callers which prefix a code starts with, so they can pick a parser.
 */
package com.welsania.verificavincite;

import android.util.Log;

public class QrCodeParser {


    /**
     * Takes two forms: in the SN= form the serial is the SN item, and in the G= form it is the
     * PrSN item. For example, a code with query SN=123&X=1 returns 123, and an unknown prefix
     * returns an empty string.
     */
    public static String extractSisalSerial(String codice) {
        codice = codice.trim();
        String seriale = "";

        if (codice.startsWith("http://www.qr-se.it?SN=")) {
            // Removing the host part leaves only the query, so the first token starts with SN=
            // rather than being joined to the host.
            codice = codice.replace("http://www.qr-se.it?", "");
            String[] tok = codice.split("&");
            for (int i = 0; i < tok.length; i++) {
                String item = tok[i];
                Log.d("SisalHandler", " " + i + " item :" + item);
                if (item.startsWith("SN=")) {
                    // replace removes every occurrence of SN= in the item, not just the leading
                    // one.
                    seriale = item.replace("SN=", "");
                    Log.d("SisalHandler", "*** trovato ***");
                    return seriale;
                }
            }
            return "";
        } else if (codice.startsWith("http://www.qr-se.it?G=")) {
            // Here the host stays on the first token, so only the tokens after it can start with
            // PrSN=.
            String[] tok = codice.split("&");
            for (int i = 0; i < tok.length; i++) {
                String item = tok[i];
                Log.d("SisalHandler", " " + i + " item :" + item);
                if (item.startsWith("PrSN=")) {
                    seriale = item.replace("PrSN=", "");
                    Log.d("SisalHandler", "*** trovato ***");
                    return seriale;
                }
            }
            return "";
        }

        return "";
    }

    /**
     * In the first form the whole remainder after the SN= prefix is returned, including any later
     * &-separated items; for example a remainder ABC&X=1 comes back unchanged. In the G=55 form
     * the PrSN item is used.
     */
    public static String extractVinciCasaSerial(String codice) {
        codice = codice.trim();
        String seriale = "";

        if (codice.startsWith("http://www.qr-vincicasa.it?SN=")) {
            codice = codice.replace("http://www.qr-vincicasa.it?SN=", "");
            return codice;
        } else if (codice.startsWith("http://www.qr-se.it?G=55")) {
            String[] tok = codice.split("&");
            for (int i = 0; i < tok.length; i++) {
                String item = tok[i];
                Log.d("SisalHandler", " " + i + " item :" + item);
                if (item.startsWith("PrSN=")) {
                    seriale = item.replace("PrSN=", "");
                    Log.d("SisalHandler", "*** trovato ***");
                    return seriale;
                }
            }
        }
        return "";
    }

    /**
     * Fills codiceSchedina, anno and numeroConcorso from the PrSN=, Y= and C= items of a G=24
     * code. Fields with no matching item keep their QrCodeResponse defaults; a code with another
     * prefix gives an unfilled response, never null. If an item repeats, the last one wins.
     */
    public static QrCodeResponse parseGame24Ticket(String codice) {
        codice = codice.trim();
        QrCodeResponse qrCodeResponse = new QrCodeResponse();
        // This is a prefix test, so a code starting G=240 also matches; for example
        // ...G=24&PrSN=9&C=5 sets codiceSchedina 9 and numeroConcorso 5.
        if (codice.startsWith("http://www.qr-se.it?G=24")) {
            String[] tok = codice.split("&");
            for (int i = 0; i < tok.length; i++) {
                String item = tok[i];
                Log.d("SisalHandler", " " + i + " item :" + item);
                if (item.startsWith("PrSN=")) {
                    qrCodeResponse.codiceSchedina = item.replace("PrSN=", "");
                    Log.d("SisalHandler", " " + "codice_schedina" + qrCodeResponse.codiceSchedina);
                }

                if (item.startsWith("Y=")) {
                    qrCodeResponse.anno = item.replace("Y=", "");
                    Log.d("SisalHandler", " " + "anno" + qrCodeResponse.anno);
                }

                if (item.startsWith("C=")) {
                    qrCodeResponse.numeroConcorso = item.replace("C=", "");
                    Log.d("SisalHandler", " " + "numero_concorso" + qrCodeResponse.numeroConcorso);
                }
            }
        }
        Log.d("SisalHandler", qrCodeResponse.toString());
        return qrCodeResponse;
    }

    /**
     * Same item parsing as parseGame24Ticket, but gated on the G=19 prefix instead.
     */
    public static QrCodeResponse parseGame19Ticket(String codice) {
        codice = codice.trim();
        QrCodeResponse qrCodeResponse = new QrCodeResponse();
        // Because this is a prefix test, G=190 also matches.
        if (codice.startsWith("http://www.qr-se.it?G=19")) {
            String[] tok = codice.split("&");
            for (int i = 0; i < tok.length; i++) {
                String item = tok[i];
                Log.d("SisalHandler", " " + i + " item :" + item);
                if (item.startsWith("PrSN=")) {
                    qrCodeResponse.codiceSchedina = item.replace("PrSN=", "");
                    Log.d("SisalHandler", " " + "codice_schedina" + qrCodeResponse.codiceSchedina);
                }

                if (item.startsWith("Y=")) {
                    qrCodeResponse.anno = item.replace("Y=", "");
                    Log.d("SisalHandler", " " + "anno" + qrCodeResponse.anno);
                }

                if (item.startsWith("C=")) {
                    qrCodeResponse.numeroConcorso = item.replace("C=", "");
                    Log.d("SisalHandler", " " + "numero_concorso" + qrCodeResponse.numeroConcorso);
                }
            }
        }
        Log.d("SisalHandler", qrCodeResponse.toString());

        return qrCodeResponse;
    }

    /**
     * Prefix checks on the trimmed URL; a null url throws NullPointerException from trim.
     */
    public static Boolean isGame24Url(String url) {
        url = url.trim();

        if (url.startsWith("http://www.qr-se.it?G=24")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for codes that start with the G=11 prefix.
     */
    public static Boolean isGame11Url(String url) {
        url = url.trim();

        if (url.startsWith("http://www.qr-se.it?G=11")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the same prefix as the second branch of extractVinciCasaSerial.
     */
    public static Boolean isGame55Url(String url) {
        url = url.trim();

        if (url.startsWith("http://www.qr-se.it?G=55")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches exactly the codes that parseGame19Ticket fills.
     */
    public static Boolean isGame19Url(String url) {
        url = url.trim();

        if (url.startsWith("http://www.qr-se.it?G=19")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the first branch of extractSisalSerial.
     */
    public static Boolean isSisalSerialUrl(String url) {
        url = url.trim();
        if (url.startsWith("http://www.qr-se.it?SN=")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the first branch of extractVinciCasaSerial.
     */
    public static Boolean isVinciCasaUrl(String url) {
        url = url.trim();

        if (url.startsWith("http://www.qr-vincicasa.it?SN=")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * None of this class's extract or parse methods accepts the QW= form; here it is only
     * detected.
     */
    public static Boolean isQwUrl(String url) {
        url = url.trim();

        if (url.startsWith("http://www.qr-se.it?QW=")) {
            return true;
        } else {
            return false;
        }
    }
}
