/*
 * Checks rules the app keeps apart from any screen. These cover what the settings parser takes
 * from settings.xml, where a mask's borders lie, how the colour grid is built, when the start
 * interstitial fires, and that the loading screen can be hidden on demand.
 */
package com.lorreZa;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import com.lorreZa.customComponents.CustomGridInfo;
import com.lorreZa.helpers.FireInterstitalOnStartHelper;
import com.lorreZa.helpers.HelperClass;
import com.lorreZa.helpers.MaskController;
import com.lorreZa.helpers.Singleton;
import com.lorreZa.models.Font;
import com.lorreZa.parsers.SettingsParser;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void settingsGiveFontsAndValuesAndAFileBeforeItsNameGetsNoName() throws Exception {
        SettingsParser parser = new SettingsParser(context);
        // Fills the Singleton's font list and default colours from the settings file.
        parser.loadSettings();
        List<Font> fonts = Singleton.getInstance().fonts;
        assertEquals(2, fonts.size());
        assertEquals("Serif", fonts.get(0).getName());
        assertEquals("DejaVuSerif.ttf", fonts.get(0).getFile());
        assertEquals("880E4F", Singleton.defaultFontColor);
        assertEquals("FFFFFF", Singleton.defaultFontStrokeColor);
        assertEquals("AD1457", Singleton.fontSelectionSelectedBackgroundColor);

        AttributesImpl attributes = new AttributesImpl();
        attributes.addAttribute("", "file", "file", "CDATA", "Late.ttf");
        attributes.addAttribute("", "name", "name", "CDATA", "Late");
        // The element goes straight to the parser with its file attribute ahead of its name. The
        // font comes out with an empty name, and its file is kept.
        parser.startElement("", "font", "font", attributes);
        assertEquals("", fonts.get(2).getName());
        assertEquals("Late.ttf", fonts.get(2).getFile());
        // Removed so later tests see only the two fonts from settings.
        fonts.remove(2);
    }

    @Test
    public void maskBordersAreTheOpaqueRectangleWithTheFirstClearColumnOnTheRight() {
        MaskController controller = new MaskController(context, 313, 470, 1f);
        // For a 313 by 470 view at scale 1, mask_2 gives the borders 8, 5, 45, 34, and the mask
        // kept is 50 pixels wide.
        assertArrayEquals(new int[]{8, 5, 45, 34}, controller.getMaskBorder(R.drawable.mask_2));
        assertEquals(50, controller.mask.getWidth());
        // opaque to its last column, as the card itself is; nothing of the mask before is left
        assertArrayEquals(new int[]{0, 0, 50, 74}, controller.getMaskBorder(R.drawable.card1_p1));
    }

    @Test
    public void colourGridHasSixGreysThenSixShadesOfEachOf36Hues() {
        HelperClass helper = new HelperClass();
        List<Integer> colours = helper.generateColors();
        // 6 greys plus 6 shades for each of 36 hues: 6 + 36 × 6 = 222.
        assertEquals(222, colours.size());
        assertEquals(Color.WHITE, (int) colours.get(0));
        assertEquals(Color.BLACK, (int) colours.get(5));
        // The first hue's shades run from index 6 to 11. Full red is the fourth of them, and the
        // two after it darken to 191 and 128.
        assertEquals(Color.RED, (int) colours.get(9));
        assertEquals(Color.rgb(191, 0, 0), (int) colours.get(10));
        assertEquals(Color.rgb(128, 0, 0), (int) colours.get(11));
        ArrayList<CustomGridInfo> grid = helper.generateArrayOfColors();
        assertEquals(222, grid.size());
        assertTrue(grid.get(0).hasColor);
        // A second call on the same helper yields 444 entries, adding to what the first call
        // built.
        assertEquals(444, helper.generateArrayOfColors().size());
    }

    @Test
    public void startInterstitialFiresFromTheSecondStartOrWhenAskedTo() {
        SharedPreferences prefs = context.getSharedPreferences("counter", 0);
        FireInterstitalOnStartHelper helper = FireInterstitalOnStartHelper.getInstance();
        helper.onActivityCreate(context, prefs);
        // After the first create, "no" does not fire and "YES" does.
        assertFalse(helper.checkForFireStartInterstitial(context, "no"));
        assertTrue(helper.checkForFireStartInterstitial(context, "YES"));
        helper.onActivityCreate(context, prefs);
        helper.onActivityCreate(context, prefs);
        // After two more creates, "no" fires too, and the stored count is 2.
        assertTrue(helper.checkForFireStartInterstitial(context, "no"));
        assertEquals(2, prefs.getInt(context.getPackageName() + "_onCreateCounter", 0));
    }

    @Test
    public void adServiceCanHideTheLoadingScreenEarly() {
        MainActivity activity = startApp().get();
        View loading = activity.findViewById(R.id.loadingContainerR);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Hidden at once, before the loading screen would go by itself.
        activity.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());
    }
}
