/*
 * Abstract base for drawable shapes that stores their bounds and leaves painting to subclasses.
 * drawBackground acts only when hasBackground returns true, which it does not in this base class.
 * It then either has the item render into the painter at the item's offset, or marks the whole
 * surface in the painter. release and reset are empty hooks for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Shape {
  protected int width;
  protected int height;
  protected int x;
  protected int y;

  public Shape(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public abstract void paint(int x, int y, int width, int height, Graphics graphics);

  public void drawBackground(Surface surface, Item item, long ticks, Painter painter) {
    if (this.hasBackground()) {
      if (item != null) {
        item.renderTo(painter, 0, 0, item.offsetX, item.offsetY);
      } else {
        // With no item, the full surface area, from 0,0 to its width and height, is marked.
        painter.include(0, 0, surface.getWidth(), surface.getHeight());
      }
    }

  }

  public boolean hasBackground() {
    return false;
  }

  public void release() {
  }

  public void reset() {
  }

  public Shape() {
  }
}
