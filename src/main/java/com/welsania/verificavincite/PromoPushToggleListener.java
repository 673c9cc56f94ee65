/*
 * Handles the promo push switch on the settings screen. With data traffic on, it reads
 * promoCheckBox and sets the box's label. It saves "ON" or "OFF" under "invia_push_promo" and
 * subscribes to or unsubscribes from the Firebase Messaging topic "Promo". The attached completion
 * listener handles the result.
 */
package com.welsania.verificavincite;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

class PromoPushToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityImpostazioni settingsActivity;

    PromoPushToggleListener(ActivityImpostazioni activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        NetworkChecker networkChecker = new NetworkChecker();

        // With no data traffic a toast is shown and the switch goes back: nothing is saved and no
        // topic request is sent.
        if (!networkChecker.isNetworkAvailable(this.settingsActivity)) {
            Toast toast = Toast.makeText(this.settingsActivity, "Per cambiare l'impostazione deve essere attivo il traffico dati", Toast.LENGTH_LONG);
            toast.show();
            buttonView.setChecked(!isChecked);
        } else {

            // The branch follows promoCheckBox's state, not the isChecked argument, so the two
            // agree only when this listener is on that checkbox.
            if (this.settingsActivity.promoCheckBox.isChecked()) {

                Log.d(this.settingsActivity.tag, " invia_push_promo ON");

                this.settingsActivity.promoCheckBox.setText("ON");
                // The setting is saved at once, before the asynchronous topic request completes.
                this.settingsActivity.saveSetting("invia_push_promo", "ON");
                FirebaseMessaging.getInstance().subscribeToTopic("Promo").addOnCompleteListener(new PromoToggleSubscribeListener(this));
            } else {

                Log.d(this.settingsActivity.tag, " invia_push_promo OFF");
                this.settingsActivity.promoCheckBox.setText("OFF");
                this.settingsActivity.saveSetting("invia_push_promo", "OFF");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("Promo").addOnCompleteListener(new PromoUnsubscribeListener(this));
            }
        }
    }
}
