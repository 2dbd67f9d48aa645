package com.lorreZa.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton
 */

public class FireInterstitalOnStartHelper {

    //region singleton
    private static FireInterstitalOnStartHelper shareInstance = new FireInterstitalOnStartHelper();

    public static FireInterstitalOnStartHelper getInstance() {
        return shareInstance;
    }
    //endregion

    private static SharedPreferences prefs;

    /**
     * Call onActivityCreate first, since prefs is static and stays null until then. "yes" in any
     * case fires at once; otherwise the counter must be above 1.
     */
    public boolean checkForFireStartInterstitial(Context context, String showStartInterstitialOnFirstLaunch) {
        return showStartInterstitialOnFirstLaunch.equalsIgnoreCase("yes") ||
                (
                        prefs.getInt(context.getPackageName() + "_onCreateCounter", 0) > 1
                );
    }

    /**
     * A null prefsObj falls back to the preferences file named after the package, opened in private
     * mode.
     */
    public void onActivityCreate(Context context, SharedPreferences prefsObj) {
        if (prefsObj == null) {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        } else {
            prefs = prefsObj;
        }

        // the counter only needs to reach 2, so it stops growing after that
        if (prefs.getInt(context.getPackageName() + "_onCreateCounter", 0) <= 1) {
            // The counter is capped at 2, so from the second create on
            // checkForFireStartInterstitial returns true.
            prefs.edit().putInt(context.getPackageName() + "_onCreateCounter", prefs.getInt(context.getPackageName() + "_onCreateCounter", 0) + 1).apply();
        }
    }
}
