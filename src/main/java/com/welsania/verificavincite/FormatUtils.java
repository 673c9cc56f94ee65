/*
 * Static helpers that turn dates and integer amounts into display strings. The two amount
 * formatters treat the number as cents, with a comma before the last two digits and dots between
 * groups of three.
 */
package com.welsania.verificavincite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtils {

	/**
	 * Zero-pads day and month to two digits and joins year, month and day; d=5, m=3 gives the year
	 * followed by 0305.
	 */
	public static String formatCompactDate(int d, int m, int y) {
		String month = "";
		if (m <= 9) {
			month = month.concat("0");
		}
		month += String.valueOf(m);

		String day = "";
		if (d <= 9) {
			day = day.concat("0");
		}
		day += String.valueOf(d);

		String out = String.valueOf(y) + month + day;
		return out;
	}

	public static String formatEuroAmount(long num) {
		if (num == 0)
			return "0";
		String prov = String.valueOf(num);
		if (prov.length() < 2)
			return num + " €";
		char[] arr = prov.toCharArray();
		prov = "";
		int d = 1;
		int m = 1;
		// Walks the digits right to left, with d as the 1-based position. The comma goes in after
		// the second digit, and m, counting from position 4, adds a dot every third step. 123456
		// becomes .234,56 and then 1.234,56.
		for (int i = arr.length - 1; i >= 0; i--) {
			prov = arr[i] + prov;
			if (d == 2) {
				prov = "," + prov;
			}
			if (d > 3)
				m++;

			if (m % 3 == 0) {
				prov = "." + prov;
			}
			d++;
		}
		// Digit counts that fill a full leading group produce a leading dot, as 12345 gives
		// .123,45, so it is removed here.
		if (prov.startsWith("."))
			prov = prov.substring(1, prov.length());
		return prov;
	}

	/**
	 * Expects yyyyMMdd with at least eight characters and returns dd-MM-yyyy.
	 */
	public static String formatIsoDate(String date) {
		String anno = date.substring(0, 4);
		String mese = date.substring(4, 6);
		String giorno = date.substring(6, 8);
		return giorno + "-" + mese + "-" + anno;
	}

	public static String formatCents(String numeroVincita) {
		// Integer division truncates, so "250" gives "2". Non-numeric input throws
		// NumberFormatException.
		return "" + (Integer.parseInt(numeroVincita) / 100);
	}

	public static String formatAmount(long num) {
		if (num == 0)
			return "0";
		String prov = String.valueOf(num);
		if (prov.length() < 2)
			return "" + num;
		char[] arr = prov.toCharArray();
		prov = "";
		int d = 1;
		int m = 1;
		for (int i = arr.length - 1; i >= 0; i--) {
			prov = arr[i] + prov;
			if (d == 2) {
				prov = "," + prov;
			}
			if (d > 3)
				m++;

			if (m % 3 == 0) {
				prov = "." + prov;
			}
			d++;
		}
		if (prov.startsWith("."))
			prov = prov.substring(1, prov.length());
		return prov;
	}

	public static String formatRomeDate(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		TimeZone tz = TimeZone.getTimeZone("Europe/Rome");
		tz.setID("Europe/Rome");
		// Pins the zone to a fixed one-hour offset before formatting as dd-MM-yyyy.
		tz.setRawOffset(3600000);
		sdf.setTimeZone(tz);
		Date date = new Date(timestamp);
		return sdf.format(date);
	}
}
