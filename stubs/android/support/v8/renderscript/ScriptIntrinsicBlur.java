/*
 * Replacement for the support library's ScriptIntrinsicBlur (android.support.v8.renderscript):
 * a box blur of the given radius in plain Java, one horizontal and one vertical pass, with the
 * edge pixels repeated past the borders.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    private int radius = 5;
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        // The radius is truncated to a whole number and never checked, unlike the support library,
        // which throws for a radius outside the range greater than 0 and up to 25.
        this.radius = (int) radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int[] rows = blur(input.pixels, input.width, input.height, 1, 0);
        output.pixels = blur(rows, input.width, input.height, 0, 1);
    }

    private int[] blur(int[] source, int width, int height, int dx, int dy) {
        int[] result = new int[source.length];
        int count = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] sum = new int[4];
                for (int k = -radius; k <= radius; k++) {
                    int sx = Math.min(Math.max(x + k * dx, 0), width - 1);
                    int sy = Math.min(Math.max(y + k * dy, 0), height - 1);
                    int color = source[sy * width + sx];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (color >>> (24 - 8 * c)) & 0xFF;
                    }
                }
                result[y * width + x] = (sum[0] / count) << 24 | (sum[1] / count) << 16 | (sum[2] / count) << 8 | sum[3] / count;
            }
        }
        return result;
    }
}
