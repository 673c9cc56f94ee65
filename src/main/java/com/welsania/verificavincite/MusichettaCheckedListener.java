/*
 * Whenever the checkbox it listens to is toggled, sets that checkbox's label and a saved setting
 * of the owning settings activity to the matching ON or OFF text.
 */
package com.welsania.verificavincite;

import android.util.Log;
import android.widget.CompoundButton;

class MusichettaCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityImpostazioni activity;

    MusichettaCheckedListener(ActivityImpostazioni activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The state is read from activity.casoVincitaCheckBox rather than from the isChecked
        // argument, so the saved value follows that checkbox whichever button fired the event.
        if (activity.casoVincitaCheckBox.isChecked()) {

            Log.d(activity.tag, " musichetta_verifica_vincita_caso_vincita ON");
            activity.casoVincitaCheckBox.setText("ON");
            // The setting is saved as the text "ON" or "OFF", not as a boolean.
            activity.saveSetting("musichetta_verifica_vincita_caso_vincita", "ON");

        } else {

            Log.d(activity.tag, " musichetta_verifica_vincita_caso_vincita OFF");
            activity.casoVincitaCheckBox.setText("OFF");
            activity.saveSetting("musichetta_verifica_vincita_caso_vincita", "OFF");
        }

    }

}
