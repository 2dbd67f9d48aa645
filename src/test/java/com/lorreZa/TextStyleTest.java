/*
 * Drives the editor's text panels and checks their effect on the page's EditText and on the static
 * state in Singleton and MainActivity: the font list, the size slider, the colour grid, the
 * outline's opacity and width, and the alignment list. A chosen list row is expected to take
 * background colour #AD1457 while other rows keep colour 0. The helpers tapText, keyboard,
 * openPanel and page come from AppTest. Outline checks render the EditText to a bitmap and find
 * the most common alpha among its red pixels.
 */
package com.lorreZa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorreZa.helpers.HelperClass;
import com.lorreZa.helpers.Singleton;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TextStyleTest extends AppTest {

    /**
     * Casts the row's background, so a row whose background is not a ColorDrawable fails with
     * ClassCastException instead of an assertion error.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /**
     * Uses the child index as the adapter position and the id, which holds only while the list is
     * scrolled to its top.
     */
    private static void pickRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** The alpha that most of the pixels drawn in the outline's red have; 0 where none are. */
    private static int outlineAlpha(EditText text) {
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        // A histogram by alpha of strongly red pixels. Pixels with alpha of 15 or less are
        // skipped, which leaves out faint edge pixels.
        int[] counts = new int[256];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 15 && Color.red(pixel) > 200 && Color.green(pixel) < 40 && Color.blue(pixel) < 40) {
                    counts[Color.alpha(pixel)]++;
                }
            }
        }
        // counts[0] is never increased, so the scan returns 0 when no pixel matched. Only a
        // strictly larger count replaces the current pick, so a tie keeps the lower alpha:
        // counts[100]=30 and counts[255]=5 give 100.
        int alpha = 0;
        for (int a = 1; a < 256; a++) {
            alpha = counts[a] > counts[alpha] ? a : alpha;
        }
        return alpha;
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxxhdpi") // a QHD+ phone, 4 px a dp: the text size is over 255
    public void fontRowSetsTheTypefaceAndIsMarkedAndTheSliderSetsTheSize() {
        // left with Back and started again in the same process
        startApp().get().onBackPressed();
        MainActivity activity = startApp().get();
        tapText(activity);
        keyboard(activity, 1200); // this phone's keyboard
        activity.findViewById(R.id.textOption2).performClick();
        keyboard(activity, 0);
        ListView fonts = activity.findViewById(R.id.fontListView);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(5, fonts.getCount());
        // Row 3 of the five fonts is expected to be DejaVuSerif.ttf.
        pickRow(fonts, 3);
        assertEquals("DejaVuSerif.ttf", Singleton.CURRENT_FONT);
        assertEquals(Singleton.CURRENT_TYPEFACE, page().getEditText().getTypeface());
        assertEquals(Color.parseColor("#AD1457"), background(fonts.getChildAt(3)));
        assertEquals(0, background(fonts.getChildAt(0)));

        SeekBar size = activity.findViewById(R.id.opacitySeekBar);
        assertEquals(Singleton.MAX_TEXT_SIZE, size.getMax());
        // Before the slider is touched, both the slider and the size in Singleton are expected to
        // equal the screen height divided by 8.
        assertEquals(MainActivity.height / 8, size.getProgress());
        assertEquals(MainActivity.height / 8, Singleton.CURRENT_TEXT_SIZE);
        size.setProgress(40);
        // The slider value is applied in scaled units: 40 at 4 pixels per dp gives 160 pixels.
        assertEquals(40f * 4, page().getEditText().getTextSize(), 0.01f);
    }

    @Test
    public void gridColourColoursTheTextAndMovesTheCheckMark() {
        MainActivity activity = startApp().get();
        // an outline colour picked first is not the text grid's mark
        openPanel(activity, R.id.textOption4);
        GridView grid = activity.findViewById(R.id.gridTextColor);
        // the first start's outline is settings.xml's white, opaque, marked in the grid
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgCheckDialog).getVisibility());
        // Picks colour 9 while the outline panel is open and then switches to the text colour
        // panel, so the mark shown there must come from the text colour alone.
        grid.getChildAt(9).performClick();
        activity.findViewById(R.id.textOption3).performClick();
        idle();
        // The grid cells follow generateColors' order, so cell 9 shows the list's colour 9.
        int colour = new HelperClass().generateColors().get(9);
        grid.getChildAt(20).performClick();
        grid.getChildAt(9).performClick();
        // The text takes the grid colour's red, green and blue channels, with its alpha replaced
        // by MainActivity.CURRENT_OPACITY.
        assertEquals(Color.argb(MainActivity.CURRENT_OPACITY, Color.red(colour), Color.green(colour), Color.blue(colour)),
                page().getEditText().getCurrentTextColor());
        assertEquals(View.VISIBLE, grid.getChildAt(9).findViewById(R.id.imgCheckDialog).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(20).findViewById(R.id.imgCheckDialog).getVisibility());
    }

    @Test
    public void outlineTakesTheGridColourWithItsOpacityAndWidth() {
        MainActivity activity = startApp().get();
        tapText(activity);
        // Wide letters give enough outline pixels for the alpha histogram to be reliable.
        page().getEditText().getText().append("WWW");
        activity.findViewById(R.id.textOption2).performClick();
        activity.findViewById(R.id.textOption4).performClick();
        keyboard(activity, 0);
        SeekBar opacity = activity.findViewById(R.id.opacitySeekBar);
        assertEquals(255, opacity.getProgress());
        assertEquals(255, MainActivity.CURRENT_OUTLINE_OPACITY);

        // Opacity is set before the colour is chosen, and the outline must still carry alpha 100.
        opacity.setProgress(100);
        ((GridView) activity.findViewById(R.id.gridTextColor)).getChildAt(9).performClick();
        SeekBar width = activity.findViewById(R.id.outlineSeekBar);
        // A progress of 1000 gives a stroke of 10, so the width slider's progress is divided by
        // 100.
        width.setProgress(1000);
        assertEquals(10f, Singleton.CURRENT_STROKE_WIDTH, 0.001f);
        assertEquals(100, outlineAlpha(page().getEditText()));
        width.setProgress(0);
        // A width of 0 must draw no outline pixels at all.
        assertEquals(0, outlineAlpha(page().getEditText()));
    }

    @Test
    public void alignRowsAlignTheTextAsLabelledAndAreMarked() {
        MainActivity activity = startApp().get();
        tapText(activity);
        page().getEditText().getText().append("Hi");
        activity.findViewById(R.id.textOption5).performClick();
        keyboard(activity, 0);
        ListView rows = activity.findViewById(R.id.alignListView);
        EditText text = page().getEditText();
        float[] lefts = new float[3];
        // Picks each row in turn, records where the first line starts, and checks that only the
        // picked row is marked; (position + 1) % 3 wraps round to row 0.
        for (int position = 0; position < 3; position++) {
            pickRow(rows, position);
            Layout layout = text.getLayout();
            lefts[position] = layout.getLineLeft(0);
            assertEquals(Color.parseColor("#AD1457"), background(rows.getChildAt(position)));
            assertEquals(0, background(rows.getChildAt((position + 1) % 3)));
        }
        // A left edge at 0 that then grows from row to row shows that the rows are left, centre
        // and right, in that order.
        assertEquals(0f, lefts[0], 0.01f);
        assertTrue(lefts[1] > lefts[0]);
        assertTrue(lefts[2] > lefts[1]);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
    }
}
