/*
 * Stand-in for the phone maker's DirectUtils (not served by any registry): hands out a
 * DirectGraphics that fills polygons on the plain lcdui Graphics. The lcdui Graphics has no
 * alpha, so a colour that is not fully transparent is drawn opaque.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
                if ((argb >>> 24) == 0 || n < 3) {
                    return;
                }
                int old = g.getColor();
                g.setColor(argb & 0xFFFFFF);
                // a fan of triangles from the first corner fills a convex polygon
                for (int i = 1; i < n - 1; i++) {
                    // Concave polygons fill wrongly here, unlike Nokia's fillPolygon.
                    g.fillTriangle(xs[xOffset], ys[yOffset], xs[xOffset + i], ys[yOffset + i],
                            xs[xOffset + i + 1], ys[yOffset + i + 1]);
                }
                g.setColor(old);
            }
        };
    }
}
