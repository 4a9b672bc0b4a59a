/*
 * Shows a menu entry for a Command and, when hasSubMenu is set, draws an arrow beside it and can
 * expand a popup ItemGroup of further entries. layout reserves the arrow's width and centres it
 * vertically, and paint draws it and, while expanded, places the popup within the clip area. Key
 * input comes in two steps: handleKey starts a press, and handleKeyPress completes it by expanding
 * the submenu or sending the command to the surface. While expanded, both steps pass keys to the
 * popup first, and digits 1 to 9 pick popup entries directly. setExpanded, closeSubMenu and
 * onDetach keep the popup's focus and scroll state in step with the expanded flag.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SubMenuItem extends IconItem {
    protected final Command command;
    protected ItemGroup popup;
    protected boolean hasSubMenu;

    private int arrowWidth = 5;
    private int arrowOffsetY;
    private int arrowHeight = 5;

    /**
     * Only setExpanded changes this; expanding needs popup to be set, since that branch uses it
     * without a null check.
     */
    private boolean expanded;

    /**
     * Falls back to the command's own style when no style is given; appearanceMode 0 would stop
     * key handling from activating the entry.
     */
    public SubMenuItem(Command command, Item parent, ItemPosition style) {
        super(null, command.getLabel(), null, style == null ? command.getStyle() : style);
        appearanceMode = 3;
        this.command = command;
        this.parent = parent;
    }

    /**
     * Example: with availWidth 100, arrowWidth 5 and paddingHorizontal 2, the text is laid out in
     * 93 and contentWidth then gains 7 back.
     */
    protected void layout(int firstLineWidth, int availWidth, int availHeight) {
        if (hasSubMenu) {
            firstLineWidth -= arrowWidth + paddingHorizontal;
            availWidth -= arrowWidth + paddingHorizontal;
        }
        super.layout(firstLineWidth, availWidth, availHeight);
        if (hasSubMenu) {
            contentWidth += arrowWidth + paddingHorizontal;
            // A taller arrow raises the content height and leaves arrowOffsetY unchanged;
            // otherwise a content height of 15 and an arrow of 5 give an offset of 5.
            if (arrowHeight > contentHeight) {
                contentHeight = arrowHeight;
            } else {
                arrowOffsetY = (contentHeight - arrowHeight) / 2;
            }
        }
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        super.paint(x, y, leftBorder, rightBorder, g);
        if (hasSubMenu) {
            paintArrow(x, y, leftBorder, rightBorder, g);
        }
    }

    // Draws the sub-menu arrow and, when expanded, the popup beside the item
    protected void paintArrow(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        int arrowX = rightBorder - arrowWidth;
        int arrowY = y + arrowOffsetY;
        // The triangle points right, with its tip at rightBorder halfway down the arrow.
        g.fillTriangle(arrowX, arrowY, rightBorder, arrowY + arrowHeight / 2, arrowX, arrowY + arrowHeight);
        if (expanded) {
            int originalY = y;
            int clipX = g.getClipX();
            int clipWidth = g.getClipWidth();
            int clipY = g.getClipY() - 1;
            int clipHeight = g.getClipHeight();
            // The popup is at most two thirds of the clip width, for example 160 of 240.
            int popupMaxWidth = clipWidth * 2 / 3;
            int availHeight = availableHeight;
            int popupWidth = popup.getItemWidth(popupMaxWidth, popupMaxWidth, availHeight);
            int popupHeight = popup.itemHeight;
            int rightX = rightBorder + paddingHorizontal;
            // Placement order: to the right of the item if it fits; else against the clip's right
            // edge if that still starts more than 10 px right of leftBorder; else to the left of
            // the item, never left of clipX.
            if (rightX + popupWidth < clipX + clipWidth) {
                x = rightX;
            } else if (clipX + clipWidth - popupWidth > leftBorder + 10) {
                x = clipX + clipWidth - (popupWidth + 1);
            } else {
                x = Math.max(leftBorder - popupWidth, clipX);
            }
            // A popup that would run past the clip bottom is moved up by the overflow, but not
            // above clipY.
            if (y + popupHeight > clipY + clipHeight) {
                y -= y + popupHeight - (clipY + clipHeight);
                if (y < clipY) {
                    y = clipY;
                }
            }
            // The popup's position is stored relative to the item, the same offsets it is painted
            // at here.
            popup.relativeX = x - leftBorder;
            popup.relativeY = y - originalY;
            popup.setScrollHeight(clipHeight);
            popup.paintContent(x, y, x, x + popupWidth, g);
        }
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        // isFire is the surface's isPointerOn result for this key.
        boolean isFire = getSurface().isPointerOn(keyCode, gameAction);
        if (expanded) {
            // The key '4' can report the LEFT game action; it is told apart from a real LEFT by
            // its key code, and the same check applies to '6' and RIGHT.
            if (gameAction != Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                popup.isFocused = true;
                if (!popup.handleKey(keyCode, gameAction)) {
                    // keys '1' to '9' select a popup entry directly
                    if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
                        // KEY_NUM1 is 49, so '1' gives index 0 and '9' gives index 8.
                        int index = keyCode - 49;
                        if (index < popup.size()) {
                            return ((SubMenuItem) popup.get(index)).notifyPressStart();
                        }
                    }
                    notifyPressStart();
                }
            } else {
                notifyPressStart();
            }
            // While expanded, every key is consumed so the parent never sees it.
            return true;
        }
        if (hasSubMenu && appearanceMode != 0) {
            if (isFire || gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
                return notifyPressStart();
            }
        } else if (isFire && appearanceMode != 0) {
            return notifyPressStart();
        }
        return super.handleKey(keyCode, gameAction);
    }

    /**
     * Completes a press started in handleKey; with no press pending and nothing expanded, the key
     * goes to the default handling.
     */
    protected boolean handleKeyPress(int keyCode, int gameAction) {
        if (!isPressed && !expanded) {
            return super.handleKeyPress(keyCode, gameAction);
        }
        if (expanded) {
            if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
                setExpanded(false);
                notifyPressEnd();
            } else if (!popup.handleKeyPress(keyCode, gameAction)) {
                if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
                    int index = keyCode - 49;
                    if (index < popup.size()) {
                        SubMenuItem entry = (SubMenuItem) popup.get(index);
                        if (entry.appearanceMode != 0) {
                            entry.notifyPressEnd();
                            // Game action 8 is the value of Canvas.FIRE.
                            entry.handleKeyPress(0, 8);
                            return true;
                        }
                    }
                    return false;
                }
                // Unconsumed UP and DOWN return false so that the parent can move on; any other
                // key closes the submenu.
                if (gameAction != Canvas.UP) {
                    if (gameAction != Canvas.DOWN) {
                        setExpanded(false);
                        notifyPressEnd();
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
        boolean isFire = getSurface().isPointerOn(keyCode, gameAction);
        if (hasSubMenu && appearanceMode != 0) {
            if (isFire || gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
                notifyPressEnd();
                setExpanded(true);
                return true;
            }
        } else if (isFire && appearanceMode != 0) {
            notifyPressEnd();
            // An entry without a submenu sends its command to the surface when the press
            // completes.
            getSurface().notifyCommand(command);
            return true;
        }
        return super.handleKeyPress(keyCode, gameAction);
    }

    /**
     * Collapsing clears popup focus, closes nested submenus and resets the scroll, so the next
     * expansion starts at the first entry.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            popup.showNotify();
            popup.attach(this);
            popup.focusChild(0);
        } else if (popup != null) {
            popup.closeSubMenu();
            popup.focusChild(-1);
            popup.setScrollOffset(0);
        }
    }

    public void setStyle(ItemPosition style) {
        super.setStyle(style);
        if (font == null) {
            font = Font.getDefaultFont();
        }
        // The arrow is sized from the font only when arrowWidth is 0; with its initial 5 it stays
        // a fixed 5 x 5 triangle.
        if (arrowWidth == 0) {
            arrowWidth = font.getHeight();
            arrowHeight = arrowWidth;
        }
    }

    public void setStyle(ItemPosition style, boolean resetStyle) {
        super.setStyle(style, resetStyle);
    }

    public void animate(long currentTime, Painter repaintRegion) {
        super.animate(currentTime, repaintRegion);
        // The popup is animated only while it is expanded and the item is shown.
        if (expanded && isShown) {
            popup.animate(currentTime, repaintRegion);
        }
    }

    /**
     * Closes nested popups before this one and then runs the inherited handling.
     */
    protected void closeSubMenu() {
        if (hasSubMenu) {
            popup.closeSubMenu();
            if (expanded) {
                setExpanded(false);
            }
        }
        super.closeSubMenu();
    }

    /**
     * Collapses the popup before the inherited detach handling runs.
     */
    protected void onDetach(ItemPosition style) {
        if (expanded) {
            setExpanded(false);
        }
        super.onDetach(style);
    }
}
