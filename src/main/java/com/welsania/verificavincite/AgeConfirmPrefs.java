/*
 * Stores one boolean flag in a private SharedPreferences file whose file name and key are the same
 * string; reading it gives false until a value has been written.
 */
package com.welsania.verificavincite;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AgeConfirmPrefs {

    public String tag = AgeConfirmPrefs.class.getSimpleName();

    public void setMaggiore18Anni(Context ctx, boolean val) {

        SharedPreferences sharedPreferences = ctx.getSharedPreferences("MAGGIORE_18_ANNI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("MAGGIORE_18_ANNI", val);
        // commit writes to disk synchronously and blocks the calling thread until the write
        // finishes; its boolean result is ignored.
        editor.commit();
        Log.d(tag, "MAGGIORE_18_ANNI impostato a  " + val);
    }

    public boolean isMaggiore18Anni(Context ctx) {

        SharedPreferences customPrefs = ctx.getSharedPreferences("MAGGIORE_18_ANNI",
                Context.MODE_PRIVATE);

        return customPrefs.getBoolean("MAGGIORE_18_ANNI", false);

    }

}
