/*
 * Holds an id, display name, font key and a Typeface resolved once at construction: "normal",
 * "bold" and "italic" select styles of the default family, and any other key loads from assets
 * under "fonts/".
 */
package com.lorreZa.models;

import android.content.Context;
import android.graphics.Typeface;

public class FontItem {
    public int itemId;
    public String itemName;
    public String font;
    public Typeface typeface;

    public FontItem(int id, final String name, final String f, Context cnt) {
        itemId = id;
        itemName = name;
        font = f;
        // A null font key throws here, and the context is only used in the asset case.
        if (font.equals("normal"))
            typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
        else if (font.equals("bold"))
            typeface = Typeface.create((Typeface) null, Typeface.BOLD);
        else if (font.equals("italic"))
            typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
        else
            typeface = Typeface.createFromAsset(cnt.getAssets(), "fonts/" + font);
    }
}
