/*
 * Fills a rectangle as a four-point polygon with Nokia DirectGraphics. The corner arrays are kept
 * between paints and rebuilt only when the position or size changes.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public class PolygonFill extends Widget {
  /**
   * Passed to fillPolygon as an ARGB value, so its top byte sets the alpha.
   */
  private int fillColor;
  private transient int[] xs;
  private transient int[] ys;

  public PolygonFill(int i) {
    this.fillColor = i;
  }

  public void paint(int x, int y, int width, int height, Graphics gc) {
    DirectGraphics dgr = DirectUtils.getDirectGraphics(gc);
    if (this.xs == null || this.ys == null) {
      this.xs = new int[4];
      // Integer.MIN_VALUE in slot 0 guarantees the first comparison below fails, so the arrays are
      // filled on the first paint.
      this.xs[0] = Integer.MIN_VALUE;
      this.ys = new int[4];
      this.ys[0] = Integer.MIN_VALUE;
    }

    // Corners run clockwise from the top-left. For example, x 2 and width 5 give xs {2, 7, 7, 2}.
    if (this.xs[0] != x || this.xs[1] != x + width) {
      this.xs[0] = x;
      this.xs[1] = x + width;
      this.xs[2] = x + width;
      this.xs[3] = x;
    }

    if (this.ys[0] != y || this.ys[2] != y + height) {
      this.ys[0] = y;
      this.ys[1] = y;
      this.ys[2] = y + height;
      this.ys[3] = y + height;
    }

    dgr.fillPolygon(this.xs, 0, this.ys, 0, 4, this.fillColor);
  }

  public void onActivate() {
  }

  public PolygonFill() {
  }
}
