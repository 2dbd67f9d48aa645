/*
 * Stand-in for the ad library's CMSFragmentActivity (com.kovacnicaCmsLibrary), which is not to be had.
 * The ad service calls these hooks when an ad event happens; this stand-in has no ad service, so it
 * never calls them and each hook does nothing.
 */
package com.kovacnicaCmsLibrary;

import android.support.v4.app.FragmentActivity;

public class CMSFragmentActivity extends FragmentActivity {

    public void hideLoading() {
    }

    public void fullScreenADclosedForActionID(String actionID) {
    }

    public void bannerAvaiableForActionID(String actionID) {
    }

    public void bannerUnavaibleForActionID(String actionID) {
    }

    public void stickeeAvaiableForActionID(String actionID) {
    }

    public void stickeeViewAvaiableForActionID(String actionID) {
    }
}
