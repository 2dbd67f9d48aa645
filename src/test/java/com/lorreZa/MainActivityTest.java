package com.lorreZa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorreZa.helpers.Singleton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsFirstCardWithItsTextBoxInsideTheMask() {
        startApp();
        CardPreview page = (CardPreview) MainActivity.listener;
        assertEquals(0, Singleton.CURRENT_CARD % Singleton.getInstance().resources.size());
        assertEquals(0, page.getArguments().getInt("position"));
        waitFor(() -> ((ImageView) page.getView().findViewById(R.id.cardImage)).getDrawable() != null);

        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_1);
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) page.getEditText().getLayoutParams();
        float sx = (float) mask.getWidth() / MainActivity.width;
        float sy = (float) mask.getHeight() / MainActivity.height;
        // the corners, a pixel in for the rounding of the scale
        int[][] corners = {{box.leftMargin + 1, box.topMargin + 1}, {box.leftMargin + box.width - 2, box.topMargin + box.height - 2}};
        for (int[] corner : corners) {
            assertTrue(Color.alpha(mask.getPixel((int) (corner[0] * sx), (int) (corner[1] * sy))) > 127);
        }
        assertTrue(box.width > MainActivity.width / 2);
    }
}
