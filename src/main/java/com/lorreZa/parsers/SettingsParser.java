/*
 * Loads settings.xml from the app assets with a SAX parser and fills the shared Singleton:
 * loadSettings clears its font list, parses, then copies five color settings into static fields.
 * During parsing, the attributes of each font element add a Font, and the collected text of each
 * element is stored under its element name.
 */
package com.lorreZa.parsers;

import android.content.Context;
import android.util.Pair;

import com.lorreZa.helpers.Singleton;
import com.lorreZa.models.Font;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class SettingsParser extends DefaultHandler {
    Context context = null;
    StringBuffer currentValue = null;
    boolean isFigureOK = false;
    boolean isAspectIn = false;
    boolean isTrashAlredyHere = false;
    public float currentX;
    public Pair<Float, Float> currentDot;

    public SettingsParser(Context cnt) {
        context = cnt;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Reset at every start tag, so a parent element ends with only the text after its last
        // child's start tag.
        currentValue = new StringBuffer();
        int attrLength = attributes.getLength();
        int i = 0;

        if (localName.equals("font")) {
            String fontName = "";
            for (i = 0; i < attrLength; i++) {
                String n = attributes.getQName(i);
                if (n.equals("name")) {
                    fontName = attributes.getValue(i);
                } else if (n.equals("file")) {
                    // The Font is built when "file" is read, using the name seen so far; if "file"
                    // comes before "name", the font gets an empty name.
                    String fontFile = attributes.getValue(i);
                    Font f = new Font(fontName, fontFile);
                    Singleton.getInstance().fonts.add(f);
                }
            }
        }

    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The root settings element is skipped; every other element, font included, is stored by
        // local name with its collected text.
        if(!localName.equals("settings")){
            Singleton.getInstance().putValue(localName, currentValue.toString());
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text run into several calls, so chunks are appended rather than
        // assigned.
        currentValue.append(ch, start, length);
    }

    public void loadSettings() throws Exception{
        // Cleared so a new start in the same process does not list the fonts again.
        Singleton.getInstance().fonts.clear();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();

        ParserAdapter pa = new ParserAdapter(sp.getParser());
        pa.setContentHandler(this);
        InputSource is = new InputSource(
                context.getResources().getAssets().open("settings.xml"));
        is.setEncoding("UTF-8");
        pa.parse(is);

        // These static fields are only set after parse returns, so they stay unset until
        // loadSettings has run.
        Singleton.defaultFontStrokeColor = Singleton.getInstance().getValue("defaultFontStrokeColor");
        Singleton.defaultFontColor = Singleton.getInstance().getValue("defaultFontColor");
        Singleton.fontSelectionNotSelectedColor = Singleton.getInstance().getValue("fontSelectionNotSelectedColor");
        Singleton.fontSelectionSelectedColor = Singleton.getInstance().getValue("fontSelectionSelectedColor");
        Singleton.fontSelectionSelectedBackgroundColor = Singleton.getInstance().getValue("fontSelectionSelectedBackgroundColor");
    }
}
