/*
 * Replacement for the support library's RenderScript Element (android.support.v8.renderscript):
 * the Java blur works on 4-channel 8-bit pixels only, so U8_4 is the one element there is.
 */
package android.support.v8.renderscript;

public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
