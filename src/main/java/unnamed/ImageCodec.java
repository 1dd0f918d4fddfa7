package unnamed;

import java.awt.Rectangle;

/** Legt Fensterelemente an (TreeWindowItem.createItem), wie ShapeFactory die Seitenelemente. */
public final class ImageCodec {

  public Instruction createInstruction(byte kind, ItemKey id, ItemKey owner, String name, Rectangle bounds) {
    return ShapeFactory.make(kind, id, owner, name, bounds);
  }
}
