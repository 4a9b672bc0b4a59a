package unnamed;

import javax.microedition.lcdui.Graphics;

/** Colour helpers for the gradients and corner decorations. */
public class ColorUtil {

    /** steps colours from first to last, both included. */
    public static int[] interpolateColors(int first, int last, int steps) {
        // steps 0 gives an empty array, and a negative steps throws NegativeArraySizeException.
        int[] colors = new int[steps];
        for (int i = 0; i < steps; i++) {
            // weight runs from 0 to 255. For 3 steps it is 0, 127 and 255. Each byte, alpha
            // included, is blended on its own, so a channel going from 0x00 to 0xFF gets 127 in
            // the middle step.
            int weight = steps == 1 ? 0 : i * 255 / (steps - 1);
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int a = (first >>> shift) & 0xFF;
                int b = (last >>> shift) & 0xFF;
                color |= (a + (b - a) * weight / 255) << shift;
            }
            colors[i] = color;
        }
        return colors;
    }

    /** A line from (x1, y1) to (x2, y2) in color. */
    public static void drawQuad(int color, int x1, int y1, int x2, int y2, Graphics g) {
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }
}
