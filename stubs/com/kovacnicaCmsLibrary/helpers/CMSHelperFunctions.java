/*
 * Stand-in for the ad library's CMSHelperFunctions (com.kovacnicaCmsLibrary), which is not to be had.
 */
package com.kovacnicaCmsLibrary.helpers;

import android.content.Context;

public class CMSHelperFunctions {

    /** Whether the Play Store installed this app. */
    public static boolean checkFromGooglePlay(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer);
    }
}
