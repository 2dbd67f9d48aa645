/*
 * Starts the app and checks what the user sees. The loading screen gives way after three seconds
 * to card 0, whose text box lies inside the opaque part of the card's mask. The share button
 * captures the card, text included, at MainActivity's width and height, then starts ShareActivity.
 * The text and outline style are saved on pause and read back on the next start.
 */
package com.lorreZa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorreZa.helpers.Singleton;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsFirstCardWithItsTextBoxInsideTheMask() {
        MainActivity activity = startApp().get();
        View loading = activity.findViewById(R.id.loadingContainerR);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Three seconds of the main looper is enough for the loading screen to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, loading.getVisibility());
        CardPreview page = (CardPreview) MainActivity.listener;
        assertEquals(0, Singleton.CURRENT_CARD % Singleton.getInstance().resources.size());
        assertEquals(0, page.getArguments().getInt("position"));

        Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask_1);
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) page.getEditText().getLayoutParams();
        // Box margins are in the same units as MainActivity.width and height, and these ratios
        // carry them into the mask's pixels. E.g. a mask 1000 px wide with a width of 500 gives sx
        // 2, so a margin of 40 maps to column 80.
        float sx = (float) mask.getWidth() / MainActivity.width;
        float sy = (float) mask.getHeight() / MainActivity.height;
        // the corners, a pixel in for the rounding of the scale
        int[][] corners = {{box.leftMargin + 1, box.topMargin + 1}, {box.leftMargin + box.width - 2, box.topMargin + box.height - 2}};
        for (int[] corner : corners) {
            // Alpha above half means the corner falls in the mask's opaque area.
            assertTrue(Color.alpha(mask.getPixel((int) (corner[0] * sx), (int) (corner[1] * sy))) > 127);
        }
        // So a box shrunk to a sliver would not pass.
        assertTrue(box.width > MainActivity.width / 2);
    }

    private static boolean near(int colour, int other) {
        // Alpha is left out; each colour channel may differ by up to 11.
        return Math.abs(Color.red(colour) - Color.red(other)) < 12 && Math.abs(Color.green(colour) - Color.green(other)) < 12
                && Math.abs(Color.blue(colour) - Color.blue(other)) < 12;
    }

    @Test
    public void shareCapturesTheCardWithItsTextAndOpensTheShareScreen() {
        MainActivity activity = startApp().get();
        tapText(activity);
        page().getEditText().getText().append("Sorry");
        activity.onBackPressed();
        keyboard(activity, 0);
        // Cleared so the wait below sees only the capture this click makes.
        Singleton.IMAGE_FOR_SHARE = null;
        activity.findViewById(R.id.share).performClick();
        // The progress bar shows while the capture runs and is gone once it is done.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        waitFor(() -> Singleton.IMAGE_FOR_SHARE != null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Bitmap card = Singleton.IMAGE_FOR_SHARE;
        assertEquals(MainActivity.width, card.getWidth());
        assertEquals(MainActivity.height, card.getHeight());
        int cardColour = Color.parseColor("#F8BBD0");
        // Pixel (2, 2) of the capture is expected in the card's colour.
        assertTrue(near(cardColour, card.getPixel(2, 2)));
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) page().getEditText().getLayoutParams();
        int textPixels = 0;
        for (int x = box.leftMargin; x < box.leftMargin + box.width; x++) {
            for (int y = box.topMargin; y < box.topMargin + box.height; y++) {
                textPixels += near(Singleton.CURRENT_TEXT_COLOR, card.getPixel(x, y)) ? 1 : 0;
            }
        }
        // More than 50 text-coloured pixels inside the box show the typed text was drawn into the
        // capture.
        assertTrue(textPixels > 50);
    }

    @Test
    public void styleIsSavedOnPauseAndBackAtTheNextStart() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity activity = controller.get();
        openPanel(activity, R.id.textOption3);
        GridView grid = activity.findViewById(R.id.gridTextColor);
        grid.getChildAt(25).performClick();
        activity.findViewById(R.id.textOption4).performClick();
        // Under this panel the seek bar below sets the outline's opacity: the checks expect 120 as
        // the outline colour's alpha, while the text opacity stays 255.
        idle();
        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(120);
        grid.getChildAt(15).performClick();
        ((SeekBar) activity.findViewById(R.id.outlineSeekBar)).setProgress(350);
        int text = Singleton.CURRENT_TEXT_COLOR;
        int outline = Singleton.CURRENT_STROKE_COLOR;
        // Pausing is where the style is written to storage.
        controller.pause().stop().destroy();

        // a new process: nothing of the style is left in memory
        Singleton.CURRENT_TEXT_COLOR = 0;
        Singleton.CURRENT_STROKE_COLOR = 0;
        Singleton.CURRENT_STROKE_WIDTH = 0;
        MainActivity.CURRENT_OPACITY = 0;
        MainActivity.CURRENT_OUTLINE_OPACITY = 0;
        startApp();
        assertEquals(text, Singleton.CURRENT_TEXT_COLOR);
        assertEquals(text, page().getEditText().getCurrentTextColor());
        assertEquals(outline, Singleton.CURRENT_STROKE_COLOR);
        assertEquals(120, Color.alpha(outline));
        assertEquals(120, MainActivity.CURRENT_OUTLINE_OPACITY);
        assertEquals(255, MainActivity.CURRENT_OPACITY);
        // The outline progress of 350 comes back as a stroke width of 3.5, a hundredth of it.
        assertEquals(3.5f, Singleton.CURRENT_STROKE_WIDTH, 0.001f);
    }
}
