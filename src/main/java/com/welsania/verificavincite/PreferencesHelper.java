/*
 * Wraps one private SharedPreferences file of string settings. Every value is stored as a string,
 * and hasSetting counts a key as present only when a non-null string is stored under it.
 * initDefaults fills in each missing key once: a device id from DeviceIdHasher, and ON for the win
 * sound and both push settings. When a push key is first written, it also subscribes to the
 * matching Firebase topic. Its edits are committed together at the end, so the hasSetting checks
 * made inside it see only what was stored before the call.
 */
package com.welsania.verificavincite;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public class PreferencesHelper {

    /**
     * Also used as the log tag by AllDeviceSubscribeListener and PromoSubscribeListener.
     */
    public String logTag = PreferencesHelper.class.getSimpleName();

    /**
     * Compared with equals, so the match is case-sensitive: "on" does not count as ON.
     */
    public static final String stateStringOn = "ON";

    public static final String settingStringSiren_VincitaVerificaVincita = "musichetta_verifica_vincita_caso_vincita";
    public static final String settingStringPushAllDevice = "invia_push_all_device";
    public static final String settingStringPushPromo = "invia_push_promo";

    public static final String settingStringAndroidId = "AndroidID";

    /**
     * Name of the preferences file; getSetting uses this constant, while the other methods write
     * the same name out literally.
     */
    public static final String prefsKey = "VERIFICAGRATTAEVINCI_APP_IMPOSTAZIONI";

    public String getSetting(Context c, String keyNome) {

        SharedPreferences preferences;
        preferences = c.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        // Returns null when the key is absent, so callers test with hasSetting first.
        String valoreLetto = preferences.getString(keyNome, null);
        Log.d(logTag, keyNome + " value  " + valoreLetto);
        return valoreLetto;
    }

    public void initDefaults(Context c) {

        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = c.getSharedPreferences("VERIFICAGRATTAEVINCI_APP_IMPOSTAZIONI", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // The device id is computed only once; after the first commit it is never overwritten
        // here.
        if (!hasSetting(c, PreferencesHelper.settingStringAndroidId)) {
            DeviceIdHasher hasher = new DeviceIdHasher(c);
            String deviceId = hasher.computeDeviceId();
            editor.putString(PreferencesHelper.settingStringAndroidId, deviceId);
            String msg = " ho inizializzato " + settingStringAndroidId + " con : " + deviceId;
            Log.d(logTag, msg);
        }
        if (!hasSetting(c, PreferencesHelper.settingStringSiren_VincitaVerificaVincita)) {
            editor.putString(PreferencesHelper.settingStringSiren_VincitaVerificaVincita, PreferencesHelper.stateStringOn);
            Log.d(logTag, " ho inizializzato " + settingStringSiren_VincitaVerificaVincita + " con lo stato " + stateStringOn);
        }
        if (!hasSetting(c, PreferencesHelper.settingStringPushAllDevice)) {
            editor.putString(PreferencesHelper.settingStringPushAllDevice, PreferencesHelper.stateStringOn);
            Log.d(logTag, " ho inizializzato " + settingStringPushAllDevice + " con lo stato " + stateStringOn);
            // The topic subscription happens only on the run that first writes the key; later runs
            // find the key and skip it.
            FirebaseMessaging.getInstance()
                    .subscribeToTopic("AllDevice")
                    .addOnCompleteListener(new AllDeviceSubscribeListener(this));
        }
        if (!hasSetting(c, PreferencesHelper.settingStringPushPromo)) {
            editor.putString(PreferencesHelper.settingStringPushPromo, PreferencesHelper.stateStringOn);
            Log.d(logTag, " ho inizializzato " + settingStringPushPromo + " con lo stato " + stateStringOn);
            FirebaseMessaging.getInstance()
                    .subscribeToTopic("Promo")
                    .addOnCompleteListener(new PromoSubscribeListener(this));
        }
        // commit writes synchronously and returns whether it succeeded; that result is not
        // checked.
        editor.commit();
    }

    public void saveSetting(Context c, String keyNome, String keyValore) {

        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        prefs = c.getSharedPreferences("VERIFICAGRATTAEVINCI_APP_IMPOSTAZIONI", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(keyNome, keyValore);
        // Overwrites any previous value, and a null value is passed straight to putString.
        editor.commit();
        Log.d(logTag, keyNome + " impostato a  " + keyValore);
    }

    public boolean hasSetting(Context c, String keyNome) {
        SharedPreferences prefs = c.getSharedPreferences("VERIFICAGRATTAEVINCI_APP_IMPOSTAZIONI", Context.MODE_PRIVATE);
        String keyValore = prefs.getString(keyNome, null);
        return (keyValore != null);
    }

}
