/*
 * Stand-in for the phone maker's DirectGraphics interface (not served by any registry): only
 * the member PolygonFill calls.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {

    /** Fills the polygon given by nPoints corners in the colour argbColor (0xAARRGGBB). */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
