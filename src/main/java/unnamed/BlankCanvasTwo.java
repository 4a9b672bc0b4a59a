/*
 * A second canvas subclass whose paint method draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvasTwo extends Canvas {
  protected void paint(Graphics gc) {
  }
}
