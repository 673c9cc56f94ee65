package com.welsania.verificavincite;

/**
 * Holds the fields of one verification response as package-private strings, including five numbers
 * num1 to num5, and prints them on one line through toString.
 */
public class VerificationResult {

    String esito;
    String messaggio;
    String ricevitoria;
    String importoVincita;
    String tipo;
    String scontrino;
    String importoBase;
    String dataEstrazione;
    String dataEstrazioneFormattata;
    String codiceEsito;

    String num1;
    String num2;
    String num3;
    String num4;
    String num5;

    @Override
    public String toString() {
        // The output is labelled EsitoVerifica and leaves out dataEstrazioneFormattata and
        // codiceEsito, so log lines built from it will not show those two.
        return "EsitoVerifica{" +
                "esito='" + esito + '\'' +
                ", messaggio='" + messaggio + '\'' +
                ", ricevitoria='" + ricevitoria + '\'' +
                ", importoVincita='" + importoVincita + '\'' +
                ", tipo='" + tipo + '\'' +
                ", scontrino='" + scontrino + '\'' +
                ", importoBase='" + importoBase + '\'' +
                ", dataEstrazione='" + dataEstrazione + '\'' +
                ", num1='" + num1 + '\'' +
                ", num2='" + num2 + '\'' +
                ", num3='" + num3 + '\'' +
                ", num4='" + num4 + '\'' +
                ", num5='" + num5 + '\'' +
                '}';
    }
}
