package com.lorreZa.helpers;

import android.graphics.Color;
import android.util.Log;

import com.lorreZa.customComponents.CustomGridInfo;

import java.util.ArrayList;

public class HelperClass {
    ArrayList<Integer> colors;
    ArrayList<CustomGridInfo> gridList = new ArrayList<>();

    /**
     * gridList is a field and is never cleared, so each call appends another full set of colors to
     * the same list.
     */
    public ArrayList<CustomGridInfo> generateArrayOfColors(){
        for (int color : generateColors()){
            CustomGridInfo customGridInfoTemp = new CustomGridInfo();
            customGridInfoTemp.color = color;
            customGridInfoTemp.hasColor = true;
            customGridInfoTemp.type = Singleton.COLOR;
            gridList.add(customGridInfoTemp);
        }
        return gridList;
    }

    /**
     * Gives 6 greys, then for each of the 36 hues 4 full-brightness saturations plus 2 darker
     * shades: 6 + 36 * 6 = 222 colors.
     */
    public ArrayList<Integer> generateColors() {

        // Generate a list of colors that...
        // has 6 grey colors
        // and colors that are from hsv formed when:
        // 		stratutation 4 steps
        // 		brightness 4 steps
        // 		hue 36 steps.

        // called steps are just dividing the possible value to to parts. Example, in case of hue the possible range of values are 0 to 360
        // for 36 steps we get 0, 10, 20, 30, 40, 50.

        // HSV(x, y, 0) for any x and y is blackColor.
        // HSV(0, 0, x) for any x is gray color

        colors = new ArrayList<>();

        // aplicable steps
        int modSaturation = 4;
        double stepSaturation = 1.0 / modSaturation;	// 0.25, 0.5, 0.75, 1.0

        int modBrightness = 4;
        double stepBrightness = 1.0 / modBrightness;  // 0.75, 0.5

        int modHue = 36;	// from 0 to 360. This is the main value which has marked color by nomb
        double stepHue = 360.0 / modHue;	// generated valeus are 0, 10, 20, 30, ..., 350

        float [] hsv;
        // Add first a grey colors. These are when satutation and hue is equal to 0.
        // Third parameter of HSV is brightness and in the following loop goes from 1 to 0 in six steps.
        // This will make six shades of grey, the last one being black
        for (int i = 0; i < 6; i++) {
            hsv = new float[3];
            hsv[0] = 0;	// degrees
            hsv[1] = 0;	// from 0 to 1
            // i = 0..5 gives brightness 1.0, 0.8, 0.6, 0.4, 0.2, 0.0, so the sixth grey is black.
            hsv[2] = (float) ((5.0 - i) / 5);	// from 0 to 1
            colors.add(Color.HSVToColor(hsv));
        }

        // will go though from zero degrees to 360 degrees making 36 steps. Every 10 degrees
        for (double h = 0.0 ; h < 360.0 ; h += stepHue)
        {
            // For every value of H saturation goes from 0.25 to 1 at full brightness, so this will make 4 colors
            for (double s = stepSaturation ; s <= 1.0 ; s += stepSaturation) {
                hsv = new float[3];
                hsv[0] = (float) h;	// degrees
                hsv[1] = (float)s;	// from 0 to 1
                hsv[2] = 1;	// from 0 to 1
                colors.add(Color.HSVToColor(hsv));
                if (colors.size() == 42) {
                    Log.e("", "");
                }
            }

            // With a step of 0.25 this yields only b = 0.75 and 0.5; 0.25 stops the loop because
            // it is below 2 * 0.25.
            for (double b = 1 - stepBrightness ; b >= stepBrightness * 2 ; b -= stepBrightness) {

                hsv = new float[3];
                hsv[0] = (float) h;	// degrees
                hsv[1] = 1;	// from 0 to 1
                hsv[2] = (float)b;	// from 0 to 1
                colors.add(Color.HSVToColor(hsv));
                if (colors.size() == 42) {
                    Log.e("", "");
                }
            }
        }

        return colors;
    }
}
