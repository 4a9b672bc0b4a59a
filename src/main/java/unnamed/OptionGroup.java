/*
 * A choice list item whose behaviour is set by its type code. Type 1 keeps one selected index.
 * Type 2 lets each item toggle on its own, with Mark/Unmark commands. Type 3 is accepted only when
 * the flag is true and fires a select command on choice. Type 4 is a drop-down: while collapsed it
 * paints only a summary IconItem (innerForm) carrying an arrow indicator. Opening it through
 * expand swaps in OK/Back commands and saves the parent's focus and the selected item's layout.
 * collapse restores that focus, and the layout and pointer overrides check the collapsed flag to
 * choose between the summary row and the full list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionGroup extends ItemGroup implements ItemListener {
  /**
   * Shared toggle commands for type 2; setItemSelected gives each item whichever of the two undoes
   * its current state.
   */
  public static final Command MARK = new Command("Mark", Command.ITEM, 9);
  public static final Command UNMARK = new Command("Unmark", Command.ITEM, 10);
  /**
   * Chosen item in the non-toggle types. -1 means none, though a new group starts at 0 until
   * clearSelection runs.
   */
  private int selectedIndex;
  boolean exclusive;
  protected int type;
  private boolean popup;
  private Command selectCommand;
  /**
   * Static, so all groups share one indicator, drawn in the colours of the first group that asks
   * for it.
   */
  private static Image indicatorImage;
  private boolean embedded;
  private int foreground = 0;
  /**
   * White (0xFFFFFF) background and black foreground for the indicator image.
   */
  private int background = 16777215;
  private IconItem innerForm;
  private boolean collapsed;
  /**
   * Parent's focus index saved by expand and restored by collapse.
   */
  private int savedFocus;
  private int savedX;
  private int savedY;
  /**
   * Vertical offset computed in layoutContent and applied as offsetY when the list opens.
   */
  private int expandedHeight;
  private ItemListener listener;
  private boolean initialized;

  public OptionGroup(String label, int choiceType, ItemPosition style) {
    this(label, choiceType, new String[0], (Image[])null, style, false);
  }

  public OptionGroup(String label, int choiceType, String[] choices, Image[] iconArray, ItemPosition style, boolean flag) {
    this(label, choiceType, createChoices(choices, iconArray, choiceType, style), style, flag);
  }

  public OptionGroup(String label, int choiceType, ChoiceItem[] choiceItems, ItemPosition style, boolean flag) {
    super(label, false, style, -1);
    if (choiceType != 1) {
      if (choiceType == 2) {
        this.exclusive = true;
      } else if (choiceType == 4) {
        this.embedded = true;
        this.collapsed = true;
        this.innerForm = new IconItem((String)null, (Image)null, style);
        this.innerForm.setIconAlignment(8);
        this.innerForm.setTextAlignment(2);
        this.innerForm.parent = this;
      } else if (choiceType != 3 || !flag) {
        // Any type other than 1, 2 or 4 is rejected unless it is 3 with the flag set.
        throw new IllegalArgumentException();
      } else {
        this.popup = true;
        this.layoutDirty = true;
      }
    }

    this.type = choiceType;
    if (choiceItems != null) {
      for(int i = 0; i < choiceItems.length; ++i) {
        this.append(choiceItems[i]);
      }
    }

  }

  protected static ChoiceItem[] createChoices(String[] labels, Image[] images, int choiceType, ItemPosition style) {
    // The images array may be null; when it is given, it must have one image per label.
    if (images != null && images.length != labels.length) {
      throw new IllegalArgumentException();
    } else {
      ChoiceItem[] conv = new ChoiceItem[labels.length];

      for(int i = 0; i < labels.length; ++i) {
        Image r = null;
        if (images != null) {
          r = images[i];
        }

        conv[i] = new ChoiceItem(labels[i], r, choiceType, style);
      }

      return conv;
    }
  }

  protected Image getIndicatorImage() {
    if (indicatorImage == null) {
      // Draws a 9x12 icon once: a top rule, then a short stem that ends in a downward arrowhead,
      // built from horizontal lines that narrow from 7 pixels to 1.
      indicatorImage = Image.createImage(9, 12);
      Graphics gc = indicatorImage.getGraphics();
      gc.setColor(this.background);
      gc.fillRect(0, 0, 10, 13);
      gc.setColor(this.foreground);
      gc.drawLine(0, 0, 9, 0);
      gc.drawLine(3, 3, 3, 9);
      gc.drawLine(4, 3, 4, 10);
      gc.drawLine(5, 3, 5, 9);
      gc.drawLine(2, 8, 6, 8);
      gc.drawLine(1, 7, 7, 7);
    }

    return indicatorImage;
  }

  public String getString(int index) {
    return ((ChoiceItem)this.items.get(index)).getText();
  }

  public ChoiceItem getItem(int i) {
    return (ChoiceItem)this.items.get(i);
  }

  public int append(ChoiceItem newItem) {
    return this.append(newItem, (ItemPosition)null);
  }

  /**
   * The item is added before the selection bookkeeping, so index is the new item's own position.
   */
  public int append(ChoiceItem newItem, ItemPosition style) {
    this.addItem(newItem);
    if (style != null) {
      newItem.setStyle(style);
    }

    int index = this.items.size() - 1;
    // In type 1, a preselected new item takes over the selection and the previous one is cleared.
    if (this.type == 1 && newItem.selected) {
      if (this.selectedIndex != -1 && this.selectedIndex != index) {
        ((ChoiceItem)this.getItemAt(this.selectedIndex)).setSelected(false);
      }

      this.selectedIndex = index;
    }

    // Type 2 items have their Mark/Unmark command synced with their initial state and are linked
    // back to this group.
    if (this.exclusive) {
      this.setItemSelected(newItem, newItem.selected);
      newItem.setGroup(this);
    }

    // When a drop-down has no selection yet, the first appended item becomes the summary and index
    // 0 is selected.
    if (this.embedded && this.collapsed && this.selectedIndex == -1) {
      this.innerForm.setIndex(newItem.index);
      this.selectedIndex = 0;
    }

    return index;
  }

  public void insert(int index, String str, Image image, ItemPosition style) {
    // Unlike append, insert does no selection or command bookkeeping for the new item.
    ChoiceItem item = new ChoiceItem(str, image, this.type, style);
    this.insertItem(index, item);
  }

  public void reset() {
    this.clearSelection();
  }

  public void clearSelection() {
    this.selectedIndex = -1;
    super.clearSelection();
  }

  public int getSelectedIndex() {
    // Type 2 groups and empty groups report -1. A popup reports the focused item whenever one has
    // focus.
    if (!this.exclusive && this.items.size() != 0) {
      return this.popup && this.focusIndex != -1 ? this.focusIndex : this.selectedIndex;
    } else {
      return -1;
    }
  }

  public void setSelectedIndex(int index, boolean isSelected) {
    ChoiceItem item;
    // In type 2, the flag toggles just that item; other items stay as they are.
    if (this.exclusive) {
      item = (ChoiceItem)this.items.get(index);
      this.setItemSelected(item, isSelected);
    } else {
      // In the other types a deselect request is ignored; only selecting changes anything.
      if (!isSelected) {
        return;
      }

      if (this.selectedIndex != -1) {
        ((ChoiceItem)this.items.get(this.selectedIndex)).setSelected(false);
      }

      // An index of -1 clears the old choice and selects nothing new.
      if (index != -1) {
        this.selectedIndex = index;
        item = (ChoiceItem)this.items.get(index);
        item.setSelected(true);
        // If the group is attached, the item is scrolled into view now; otherwise the index is
        // parked in pendingIndex for the next layout.
        if (this.styleApplied) {
          if (this.isAttached()) {
            this.revealItem(index, item, 0, true);
          } else {
            this.layoutDirty = true;
            this.pendingIndex = index;
          }
        }

        // The drop-down summary row shows the text of the newly chosen item.
        if (this.embedded) {
          this.innerForm.setText(item.getText());
        }
      }
    }

    if (this.isAttached()) {
      this.setDirty(false);
      this.requestRepaint();
    }

  }

  public void itemChanged(int index) {
  }

  protected void ensureCollapsed() {
    if (this.embedded && !this.collapsed) {
      this.collapse();
    }

  }

  public void paint(int parentX, int parentY, int availWidth, int availHeight, Graphics g) {
    if (this.layoutOwner != null) {
      super.paint(parentX, parentY, availWidth, availHeight, g);
    } else if (this.embedded && this.collapsed) {
      this.innerForm.paint(parentX, parentY, availWidth, availHeight, g);
    } else {
      super.paint(parentX, parentY, availWidth, availHeight, g);
    }

  }

  protected void layout(int firstLineWidth, int availWidth, int availHeight) {
    super.layout(firstLineWidth, availWidth, availHeight);
    // A collapsed embedded group is one row: the summary item, its indicator at the right.
    if (this.embedded && this.collapsed && this.layoutOwner == null) {
      this.innerForm.adjustX(availWidth);
      this.height = this.innerForm.height;
    }
  }

  /**
   * While the list is open, the group stays where it was when expanded by adding the drift to its
   * offset. For example, savedX 10 and a current x of 4 add 6 to offsetX.
   */
  protected void adjustPosition(int parentX, int parentY, int availWidth) {
    super.adjustPosition(parentX, parentY, availWidth);
    if (this.layoutOwner != null) {
      return;
    }

    if (this.embedded && !this.collapsed) {
      this.offsetX += this.savedX - this.x;
      this.offsetY += this.savedY - this.y;
    }
  }

  protected void layoutContent(int parentX, int parentY, int availWidth) {
    super.layoutContent(parentX, parentY, availWidth);
    if (this.layoutOwner != null) {
      return;
    }

    if (this.embedded) {
      // The indicator is attached lazily, on the first content layout.
      if (this.innerForm.icon == null) {
        this.innerForm.setIcon(this.getIndicatorImage());
      }

      if (this.collapsed) {
        // A collapsed group with no summary text shows the first item's text.
        if (this.innerForm.getText() == null && this.items.size() > 0) {
          ChoiceItem item = (ChoiceItem)this.items.get(0);
          this.innerForm.setText(item.getText());
        }

        this.cacheKey = -9999;
      } else {
        // The position is recorded while the list is open, for adjustPosition to anchor against.
        this.savedX = this.x;
        this.savedY = this.y;
      }

      int offset = parentY + this.marginTop + this.paddingTop() + this.borderTop + this.borderBottom + this.paddingBottom() + this.marginBottom;
      this.innerForm.layout(offset, offset, availWidth);
      // The offset used when opening is the group's top plus spacing, plus the label height and
      // gap when a label is shown.
      this.expandedHeight = this.y + this.spacing + this.extraSpace;
      if (!this.noLabel && this.labelItem != null) {
        this.expandedHeight += this.labelItem.height + this.gap;
      }

      if (this.innerForm.x > this.x) {
        this.x = this.innerForm.x;
      }

      // The group takes the summary row's y, and its x when that lies further right.
      this.y = this.innerForm.y;
    }
  }

  protected void attach(Item parent) {
    // A collapsed drop-down is re-attached through its parent group, and only when the parent is
    // an ItemGroup.
    if (this.embedded && this.collapsed) {
      if (this.parent instanceof ItemGroup) {
        this.cacheKey = -9999;
        ((ItemGroup)this.parent).attach(this);
      }
    } else {
      super.attach(parent);
    }

  }

  protected String getTypeName() {
    return "choicegroup";
  }

  private void collapse() {
    if (!this.collapsed) {
      // The surface is flushed before the flag flips, and the parent's focus is put back where
      // expand found it.
      this.getSurface().flush();
      this.collapsed = true;
      this.cacheKey = -9999;
      if (this.parent instanceof ItemGroup) {
        ((ItemGroup)this.parent).setFocusIndex(this.savedFocus, false);
      }

      this.setDirty(false);
    }
  }

  private void expand() {
    if (this.collapsed) {
      // While open, OK and Back are the surface commands; handleCommand treats them as commit and
      // cancel.
      this.getSurface().setCommands(new Command[]{UiStyles.OK_COMMAND, UiStyles.BACK_COMMAND});
      if (this.parent instanceof ItemGroup) {
        this.savedFocus = ((ItemGroup)this.parent).getFocusIndex();
      }

      this.collapsed = false;
      this.onSelectionChanged(this.selectedIndex);
      if (this.selectedIndex != -1) {
        // The selected item's position and height are cached so the open list can focus on it.
        Item item = (Item)this.items.get(this.selectedIndex);
        this.cachedX = item.layoutX;
        this.cachedHeight = item.height;
        this.cacheKey = item.layoutKey;
        this.cachedY = item.layoutY;
      }

      this.setDirty(false);
      this.offsetY = this.expandedHeight;
    }
  }

  /**
   * The coordinates double as a key code here: 49 to 57 map to items 0 to 8.
   */
  protected boolean handlePointerPress(int x, int y) {
    if (this.items.size() == 0) {
      return super.handlePointerPress(x, y);
    } else {
      Surface surface = this.getSurface();
      boolean focus = surface.isPointerOn(x, y);
      boolean handled = false;
      // A collapsed drop-down does not pass the event to the item list.
      if (!this.embedded || !this.collapsed) {
        handled = super.handlePointerPress(x, y);
      }

      if (!handled) {
        ChoiceItem item = (ChoiceItem)this.focusedItem;
        if (this.embedded && this.collapsed && focus) {
          this.activate();
          return true;
        }

        if (focus && item != null) {
          item.activate();
          return true;
        }

        // number keys 1-9 pick the matching option directly
        if (x >= 49 && x <= 57) {
          // For example, code 51 gives r = 2 and selects the third item, provided that item's
          // state is non-zero.
          int r = x - 49;
          if (r < this.items.size()) {
            Item t = this.getItem(r);
            if ((!this.embedded || !this.collapsed) && t.state != 0) {
              this.setSelectedIndex(r, true);
              if (this.embedded) {
                this.collapse();
              }

              // A popup fires its select command (the custom one if set, otherwise ListScreen's),
              // while other types send a change notification.
              if (this.popup) {
                Surface s = this.getSurface();
                if (s != null) {
                  Command cmd = this.selectCommand;
                  if (cmd == null) {
                    cmd = ListScreen.SELECT_COMMAND;
                  }
                  s.notifyCommand(cmd);
                }
              } else {
                this.notifyChanged();
              }

              this.activate();
              return true;
            }
          }
        }
      }

      return handled;
    }
  }

  /**
   * A collapsed drop-down never reports an inner hit, so its summary row acts as a single target.
   */
  protected boolean isPointerOnInner(int x, int y) {
    if (this.embedded && this.collapsed) {
      return false;
    } else {
      return super.isPointerOnInner(x, y);
    }
  }

  protected void setItemSelected(ChoiceItem item, boolean flag) {
    item.setSelected(flag);
    if (this.exclusive) {
      if (flag) {
        item.removeCommand(MARK);
        item.setSelectCommand(UNMARK);
      } else {
        item.removeCommand(UNMARK);
        item.setSelectCommand(MARK);
      }
    }

  }

  protected boolean handlePointer(int x, int y) {
    // The flag is copied first because expand and collapse below flip the field, and the branch
    // must follow the state before the press.
    boolean collapsed = this.collapsed;
    if (this.getSurface().isPointerOn(x, y)) {
      ChoiceItem item = (ChoiceItem)this.focusedItem;
      boolean handled = false;
      if (item != null && (!this.embedded || !collapsed)) {
        if (this.exclusive) {
          this.setItemSelected(item, !item.selected);
          handled = true;
        } else if (this.selectedIndex != this.focusIndex) {
          this.setSelectedIndex(this.focusIndex, true);
          handled = true;
        }

        // Type 3 does not send a change notification here.
        if (this.type != 3) {
          this.notifyChanged();
        }

        if (item.hasAction) {
          item.triggerAction();
          if (this.popup) {
            Surface s = this.getSurface();
            if (s != null) {
              Command cmd = this.selectCommand;
              if (cmd == null) {
                cmd = ListScreen.SELECT_COMMAND;
              }
              s.notifyCommand(cmd);
            }
          }
        }
      }

      // A press on a drop-down always toggles it open or closed and counts as handled, whatever
      // happened to the items.
      if (this.embedded) {
        if (collapsed) {
          this.triggerAction();
          this.expand();
        } else {
          this.collapse();
        }

        handled = true;
      }

      return handled;
    } else {
      return super.handlePointer(x, y);
    }
  }

  public void setSelectCommand(Command command) {
    // Type 2 drops its Mark command, while the other types drop both the default and the previous
    // custom select command, so only the new one remains.
    if (this.type == 2) {
      this.removeCommand(MARK);
    } else {
      this.removeCommand(ListScreen.SELECT_COMMAND);
      if (this.selectCommand != null) {
        this.removeCommand(this.selectCommand);
      }
    }

    this.addCommand(command);
    this.selectCommand = command;
    // The new command also becomes the default command, which handleCommand treats as a selection.
    this.defaultCommand = command;
    this.owner = this;
  }

  public void setFont(ItemPosition style) {
    // An open list is closed first, and then the summary row takes the style too.
    if (this.embedded) {
      if (this.collapsed) {
        this.innerForm.setStyle(style);
      } else {
        this.collapse();
        this.innerForm.setStyle(style);
      }

      this.setStyle(style);
      Surface surface = this.getSurface();
      if (surface != null) {
        surface.attach(this);
      }

      ItemPosition label = null;
      // The label style comes from slot 3 of the style object, falling back to
      // UiStyles.DEFAULT_STYLE.
      if (style != null) {
        label = (ItemPosition)style.getObject(3);
      }

      if (label == null) {
        label = UiStyles.DEFAULT_STYLE;
      }

      if (this.labelItem != null && label != null && ((LinkItem)this.labelItem).style != label) {
        this.labelItem.setStyle(label);
      }

      // Cleared so setSelectedIndex will not scroll until swapFont applies the style again.
      this.styleApplied = false;
    } else {
      super.setFont(style);
    }

  }

  public void updateFont(ItemPosition style, boolean fontchanged) {
    super.updateFont(style, fontchanged);
    if (this.embedded && this.innerForm != null) {
      this.innerForm.setStyle(style);
    }

    if (this.embedded && this.innerForm.icon == null && !this.initialized && this.type == 1 && this.layoutOwner == null) {
      if (this.selectCommand != null) {
        this.setSelectCommand(this.selectCommand);
      } else {
        this.setSelectCommand(ListScreen.SELECT_COMMAND);
      }

      this.initialized = true;
    }

    // For type 1 without a layout owner this runs every call, keeping a custom select command and
    // otherwise installing the default.
    if (this.type != 2 && this.type == 1 && this.layoutOwner == null) {
      // Any group other than type 1 keeps whatever commands it has.
      this.setSelectCommand(this.selectCommand != null ? this.selectCommand : ListScreen.SELECT_COMMAND);
    }

    this.owner = this;
    this.updateFontState(style, true);
  }

  protected ItemPosition swapFont(ItemPosition style, int rule) {
    // For a collapsed drop-down, an override style takes precedence over the one passed in. It is
    // applied to the summary row and the group, and the label's previous style is saved in
    // savedLabelStyle.
    if (this.embedded && this.collapsed) {
      if (this.overrideStyle != null) {
        style = this.overrideStyle;
      }

      ItemPosition prev = this.previousStyle;
      this.innerForm.setStyle(style);
      this.setStyle(style);
      this.relayout();
      if (this.labelItem != null) {
        ItemPosition label = (ItemPosition)style.getObject(3);
        if (label != null) {
          this.savedLabelStyle = ((LinkItem)this.labelItem).style;
          this.labelItem.setStyle(label);
        }
      }

      this.styleApplied = true;
      // Returns the style that was in effect before, so the caller can restore it.
      return prev;
    } else {
      return super.swapFont(style, rule);
    }
  }

  public void updateFontState(ItemPosition style, boolean override) {
    super.updateFontState(style, override);
    if (!override && this.embedded && this.innerForm != null) {
      this.innerForm.updateFontState(style, override);
    }

    if (this.embedded && this.innerForm.icon == null) {
    }

  }

  public void onItemCommand(Command cmd, Item src) {
    // Only commands from this group or one of its own items are processed.
    if (src == this || this.items.contains(src)) {
      this.handleCommand(cmd);
    }

  }

  protected boolean handleCommand(Command cmd) {
    // While the list is open, OK commits the focused item and closes it, and Back closes it
    // without changing the selection.
    if (this.embedded && !this.collapsed) {
      if (cmd == UiStyles.OK_COMMAND) {
        if ((ChoiceItem)this.focusedItem != null) {
          this.setSelectedIndex(this.focusIndex, true);
          this.notifyChanged();
        }

        this.collapse();
        return true;
      }

      if (cmd == UiStyles.BACK_COMMAND) {
        this.collapse();
        return true;
      }
    }

    // Select, Mark and the custom select command all choose the focused item; Unmark deselects it;
    // anything else goes to the listener, unless the listener is this group.
    if (cmd != ListScreen.SELECT_COMMAND && cmd != MARK && cmd != this.selectCommand) {
      if (cmd == UNMARK) {
        if (this.focusIndex != -1) {
          this.setSelectedIndex(this.focusIndex, false);
          if (this.type != 3 && (!this.embedded || this.collapsed)) {
            this.notifyChanged();
          }

          return true;
        }
      } else if (this.listener != null && this.listener != this) {
        this.listener.onItemCommand(cmd, this);
        return true;
      }
    } else {
      if (this.focusIndex != -1) {
        this.setSelectedIndex(this.focusIndex, true);
        // No change notification is sent for type 3 or while a drop-down is open; the open list
        // notifies on OK instead.
        if (this.type != 3 && (!this.embedded || this.collapsed)) {
          this.notifyChanged();
        }

        if (this.embedded) {
          if (this.collapsed) {
            this.expand();
          } else {
            this.collapse();
          }

          this.requestRepaint();
        }

        // Returns false for a popup, leaving the command reported as unhandled.
        return !this.popup;
      }

      // With nothing focused, a select command on a collapsed drop-down just opens it.
      if (this.embedded && this.collapsed) {
        this.expand();
        return true;
      }
    }

    return super.handleCommand(cmd);
  }

  public void setListener(ItemListener listener) {
    this.listener = listener;
  }
}
