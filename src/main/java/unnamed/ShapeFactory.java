package unnamed;

import java.awt.Rectangle;

/** Legt Seitenelemente (Page.createComponent) und Fensterelemente (TreeWindowItem.createItem) an. */
public final class ShapeFactory implements Stackable {

  /** A new item with key, owner, name and bounds; a scroll area (2) gets its content size. */
  public Instruction create(byte kind, ItemKey id, ItemKey owner, String name, Rectangle bounds) {
    Instruction item = new Instruction(id, owner, name, bounds);
    if (kind == 2) {
      item.setInt(CONTENT_WIDTH, Math.max(bounds.width - 16, 1));
      item.setInt(CONTENT_HEIGHT, bounds.height);
    }
    return item;
  }
}
