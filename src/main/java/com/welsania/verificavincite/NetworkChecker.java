/*
 * Reports whether the device has an active network that is both available and connected; with no
 * active network, the null check returns false before either test runs.
 */
package com.welsania.verificavincite;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkChecker {

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != connectivityManager.getActiveNetworkInfo() &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
