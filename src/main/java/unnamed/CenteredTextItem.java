/*
 * Timed item that paints SendRequestGui's current status text in the middle of its area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class CenteredTextItem extends TimedGui {
  private final SendRequestGui owner;
  CenteredTextItem(SendRequestGui owner, long delay, AppContext context, ListenerBase manager) {
    super(delay, context, manager);
    this.owner = owner;
  }

  protected void paintContent(Graphics parent) {
    // Anchor 33 is HCENTER | BOTTOM, so the text is centred horizontally and its bottom edge sits
    // on the vertical midpoint.
    parent.drawString(SendRequestGui.getStatusText(), this.getWidth() / 2, this.getHeight() / 2, 33);
  }
}
