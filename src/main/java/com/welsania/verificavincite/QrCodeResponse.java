/*
 * Holds the three string fields of a QR code response, each initialised to an empty string rather
 * than null. toString prints them with snake_case labels.
 */
package com.welsania.verificavincite;

public class QrCodeResponse {
	public String numeroConcorso;
	public String anno;
	public String codiceSchedina;

	public QrCodeResponse(){
		this.numeroConcorso = "";
		this.anno = "";
		this.codiceSchedina = "";
	}

	@Override
	public String toString() {
		return "TypeResponseQrcode{" +
				"numero_concorso='" + numeroConcorso + '\'' +
				", anno='" + anno + '\'' +
				", codice_schedina='" + codiceSchedina + '\'' +
				'}';
	}

}
