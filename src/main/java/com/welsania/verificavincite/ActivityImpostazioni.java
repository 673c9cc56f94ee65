/*
 * Shows the settings screen: it reads the stored win-sound and promo-push states into two check
 * boxes, then attaches listeners that react to later changes, and shows the installed version from
 * AppUrls.appVersion. Stored states go through PreferencesHelper, created anew for each call, so
 * the screen keeps no copy of them beyond the check boxes. Each listener receives this activity,
 * and PromoToggleSubscribeListener reads its tag to label its log lines.
 */
package com.welsania.verificavincite;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen: the win-sound and promo-push switches, stored as "ON" or "OFF", and the
 * installed version, which a long press replaces with the AndroidID.
 */
public class ActivityImpostazioni extends AppCompatActivity {

    /**
     * Log label, which PromoToggleSubscribeListener also uses through the promo listener's
     * settingsActivity.
     */
    String tag = ActivityImpostazioni.class.getSimpleName();
    TextView installedVersionText;
    CheckBox casoVincitaCheckBox;
    CheckBox promoCheckBox;

    /**
     * Stores one setting through a fresh PreferencesHelper, with this activity as the context.
     */
    public void saveSetting(String key, String value) {
        new PreferencesHelper().saveSetting(this, key, value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impostazioni);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CE001B")));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>Impostazioni</font>"));
        actionBar.setDisplayHomeAsUpEnabled(true);

        installedVersionText = (TextView) findViewById(R.id.txtVersioneInstallata);
        casoVincitaCheckBox = (CheckBox) findViewById(R.id.checkBoxCasoVincita);
        promoCheckBox = (CheckBox) findViewById(R.id.checkBoxPromo);

        installedVersionText.setText("Versione installata : " + AppUrls.appVersion);
        showSetting(casoVincitaCheckBox, PreferencesHelper.settingStringSiren_VincitaVerificaVincita);
        showSetting(promoCheckBox, PreferencesHelper.settingStringPushPromo);

        // Joined after the stored states are shown, so showing them saves nothing.
        casoVincitaCheckBox.setOnCheckedChangeListener(new MusichettaCheckedListener(this));
        promoCheckBox.setOnCheckedChangeListener(new PromoPushToggleListener(this));
        installedVersionText.setOnLongClickListener(new AndroidIdLongClickListener(this));
    }

    /**
     * A switch is on when its setting is stored as "ON"; a missing setting shows as off.
     */
    void showSetting(CheckBox checkBox, String key) {
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        // hasSetting is checked first, so getSetting is called only for a stored key. Any stored
        // value other than "ON" counts as off.
        boolean on = preferencesHelper.hasSetting(this, key)
                && preferencesHelper.getSetting(this, key).equals(PreferencesHelper.stateStringOn);
        checkBox.setChecked(on);
        // The label repeats the state, so a stored "ON" shows a ticked box labelled ON.
        checkBox.setText(on ? "ON" : "OFF");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
