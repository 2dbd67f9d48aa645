package com.lorreZa.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class MaskController {
    Context mContext;
    public int[] leftTopRightBottom = new int[4];

    int[] pixels;
    public Bitmap mask;
    public int width, height;
    float scale;

    public MaskController(Context mContext, int width, int height, float scale) {
        this.mContext = mContext;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /**
     * Result is {left column, top row, right column, bottom row}, where right is the first fully
     * transparent column after the mask, or the width where the mask reaches the last column. A
     * fully transparent mask gives zeros. The same array is reused and returned on every call.
     */
    public int[] getMaskBorder(int resId){

        // Create a bitmap from the mask resource id. Take note of sampling
        if (mask != null) mask.recycle();
        mask = null;
        // Requested size is about 31.25 * scale, rounded; at scale 2 both sides ask for 63 px.
        mask = ImageHelper.decodeSampledBitmapFromResource(mContext.getResources(), resId, (int)(31.25 * scale + 0.5), (int)(31.25 * scale + 0.5));

        int width = mask.getWidth();
        int height = mask.getHeight();

        // upper and lower border of the mask
        int upperBorder, lowerBorder;
        // Create an array of color pixels in the bitmap
        pixels = new int[width * height];
        mask.getPixels(pixels, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());

        Arrays.fill(leftTopRightBottom, 0);
        lowerBorder = 0;
        upperBorder = height;
        boolean foundOne = false;
        boolean transparentColumn = true;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {

                // Index of the pixel in the columnpixels array
                int index = x + (y * width);

                // Check pixels alpha value
                boolean opaque = Color.alpha(pixels[index]) > 127;

                // If pixel is not transparent
                if (opaque) {

                    transparentColumn = false;

                    // First column that contains mask
                    if (!foundOne) {
                        foundOne = true;
                        leftTopRightBottom[0] = x;
                    }

                    // If pixel is first pixel that isnt transparent is column
                    if (y < upperBorder) {
                        upperBorder = y;
                    }

                    // If pixel is last pixel that isnt transparent is column
                    if (y > lowerBorder) {
                        lowerBorder = y;
                    }
                }
            }
            // The first clear column after the mask, or the last column, marks its right border
            if (foundOne && (transparentColumn || x == width - 1)) {
                leftTopRightBottom[1] = upperBorder;
                leftTopRightBottom[2] = transparentColumn ? x : width;
                leftTopRightBottom[3] = lowerBorder;
                break;
            }
            transparentColumn = true;
        }

        // Drops the large pixel buffer once the scan is over.
        pixels = new int[1];

        return  leftTopRightBottom;
    }
}
