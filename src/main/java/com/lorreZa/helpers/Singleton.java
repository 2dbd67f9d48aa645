/*
 * Holds app-wide state for the text editor: the current text style, fonts, card resources with
 * their names and borders, and a string settings map. Most of this state is in static fields that
 * any class can read or change. The instance-only parts are the resource, name, border and font
 * lists and the settings map, reached through getInstance.
 */
package com.lorreZa.helpers;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Pair;

import com.lorreZa.models.Font;

import java.util.ArrayList;
import java.util.HashMap;

public class Singleton {
    private static Singleton ourInstance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static Singleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new Singleton();
        }
        return ourInstance;
    }


    public static SharedPreferences sharedpreferences;

    public ArrayList<Integer> resources = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<>();

    public ArrayList<int[]> borders = new ArrayList<>();

    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String SizeValue = "SizeKey";
    public static final String OutlineWidthValue = "OutlineWidthKey";
    public static final String ColorValue = "ColorKey";
    public static final String OpacityValue = "OpacityKey";
    public static final String OutlineColorValue = "OutlineColorKey";
    public static final String OutlineOpacityValue = "OutlineOpacityKey";
    public static final String FontValue = "FontKey";

    // list of available fonts
    public ArrayList<Font> fonts = new ArrayList<>();

    /**
     * Created in the private constructor, so it is never null on the shared instance.
     */
    HashMap<String,String> settings;

    public static int MIN_TEXT_SIZE;
    public static int MAX_TEXT_SIZE;

    public static int CURRENT_ALIGN;
    public static int CURRENT_TEXT_COLOR;
    public static int CURRENT_TEXT_SIZE;
    public static float CURRENT_STROKE_WIDTH;
    public static int CURRENT_STROKE_COLOR;
    public static String CURRENT_FONT;
    public static Typeface CURRENT_TYPEFACE;
    public static int CURRENT_FONT_POSITION;
    public static int CURRENT_KEYBOARD_TOP;

    // grid item type for colors
    public static int COLOR = 1; // color type

    public static int MAX_VISINA_TASTATURE = 0;
    public static int FONT_DIMENSION = 30;

    public static String CURRENT_TEXT = "";

    //activity send data container
    public static Bitmap IMAGE_FOR_SHARE = null;

    public static boolean MOVE_TEXT_MANIPULATE = true;

    public static int CURRENT_CARD = 0; // number of card/resource

    public static String defaultFontColor;
    public static String defaultFontStrokeColor;

    public static String fontSelectionNotSelectedColor;

    public static String fontSelectionSelectedColor;
    public static String fontSelectionSelectedBackgroundColor;

    private Singleton(){
        settings = new HashMap<>();
    }

    //value can be null string
    public boolean putValue(String key, String value){
        // HashMap accepts null keys and values, so this returns true in the normal case. It
        // returns false only if put throws.
        try {
            settings.put(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getValue(String key){
        return settings.get(key);
    }

    /**
     * Matches by substring, not only at the start. For example, the prefix "card" finds
     * "my_card_2". The first match in list order wins, and null is returned when nothing matches.
     */
    public Pair<Integer, String> getNameByPrefix(String prefix){

        // Gives borders one zero placeholder per name the first time it is empty. The resources
        // and names lists must be filled before this call.
        if (borders.size() == 0){
            for (int i = 0; i < names.size(); i++){
                borders.add(new int[]{0, 0, 0, 0});
            }
        }

        for (int i = 0; i < names.size(); i++){
            if (names.get(i).contains(prefix)){
                return new Pair<>(resources.get(i), names.get(i));
            }
        }
        return null;

    }
}
