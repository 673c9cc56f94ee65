/*
 * Long-pressing a view in the settings screen shows the stored "AndroidID" setting in
 * installedVersionText, replacing its text, but only if that setting exists.
 */
package com.welsania.verificavincite;

import android.view.View;

class AndroidIdLongClickListener implements View.OnLongClickListener {
    final ActivityImpostazioni settingsActivity;

    AndroidIdLongClickListener(ActivityImpostazioni activity) {
        this.settingsActivity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        PreferencesHelper preferencesHelper = new PreferencesHelper();
        boolean hasAndroidID = preferencesHelper.hasSetting(settingsActivity, "AndroidID");
        if (hasAndroidID) {
            String androidID = preferencesHelper.getSetting(settingsActivity, "AndroidID");
            this.settingsActivity.installedVersionText.setText(androidID);
        }
        // Returning false leaves the long press unconsumed, so the view's other long-click
        // handling still runs.
        return false;
    }
}
