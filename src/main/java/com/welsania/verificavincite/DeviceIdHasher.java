/*
 * Produces an uppercase hex SHA-1 digest of the device's Android ID. computeDeviceId reads the ID
 * through the context's content resolver and passes the string to sha1Hex, which encodes it as
 * UTF-8 before hashing.
 */
package com.welsania.verificavincite;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DeviceIdHasher {
    Context context;

    private String cachedHash = null;

    DeviceIdHasher(Context context) {
        this.context = context;
    }

    public String computeDeviceId() {
        // SHA-1 hash of the Android ID
        String deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // With a null ID the result comes from a new random long on every call, so the value is
        // not stable between calls.
        if (deviceId == null) {
            //in caso non sia possibile calcolare l'id device ne genera uno casuale
            Random random = new Random();
            deviceId = String.valueOf(random.nextLong());
        }

        return sha1Hex(deviceId);
    }

    public String sha1Hex(String string) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] hash = null;
        try {
            hash = md.digest(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder hexString = new StringBuilder();
        // Each byte becomes two uppercase hex digits, so the 20-byte digest gives 40 characters; a
        // negative byte prints unsigned, for example -1 as FF and 10 as 0A.
        for (byte b : hash) {
            hexString.append(String.format("%02X", b));
        }
        return hexString.toString();
    }
}
