/*
 * Stand-in for the ad library's native ad model (com.kovacnicaCmsLibrary), which is not to be had.
 * A test builds one with the texts and the image link it shows; it has no extra view and reports
 * no interaction.
 */
package com.kovacnicaCmsLibrary.models;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class CMSAd {

    private final String name;
    private final String callToAction;
    private final String imageLink;

    public CMSAd(String name, String callToAction, String imageLink) {
        this.name = name;
        this.callToAction = callToAction;
        this.imageLink = imageLink;
    }

    public String getName() {
        return name;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String splashHorizontalLink() {
        return imageLink;
    }

    public View mustIncludeView(Context context) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, View view) {
    }
}
