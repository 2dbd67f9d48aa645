/*
 * Replacement for the support library's RenderScript (android.support.v8.renderscript), which is
 * not served and whose native code cannot run in this host. Its scripts run in plain Java, so the
 * context holds nothing.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Empty; the real one frees its context.
     */
    public void destroy() {
    }
}
