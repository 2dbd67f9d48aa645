/*
 * Stand-in for the ad library's CMSMain (com.kovacnicaCmsLibrary), which is not to be had.
 * No ad is ever loaded or shown: nothing is ready, no interstitial, banner or sticky view exists,
 * and the back press is never taken. The only native ads are those a test puts in nativeAds.
 */
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.CMSAd;

import java.util.ArrayList;

public class CMSMain {

    /** Native ads handed in by a test; empty otherwise. */
    public static final ArrayList<CMSAd> nativeAds = new ArrayList<>();

    public static void startCMS(boolean fromServer, String startInterstitialId) {
    }

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static boolean isADreadyForActionID(Activity activity, String actionID) {
        return false;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return null;
    }

    public static ViewGroup stickyViewForActionID(Activity activity, String actionID) {
        return null;
    }

    public static void showStickeeForActionID(Activity activity, String actionID) {
    }

    public static ArrayList<CMSAd> getNativeAdsForActionID(Activity activity, String actionID) {
        return new ArrayList<>(nativeAds);
    }
}
