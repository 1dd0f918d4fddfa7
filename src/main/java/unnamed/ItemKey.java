package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Identifies an item: its component kind, its running index per kind, the page it lies on (-1 for
 * window items) and the window (frame) it belongs to (-1 for page items).
 */
public final class ItemKey {

  public byte kind;
  public int index;
  public short page;
  public short frameId;

  public ItemKey(byte kind, int index, short page, short frameId) {
    this.kind = kind;
    this.index = index;
    this.page = page;
    this.frameId = frameId;
  }

  /** Reads the form written by toString, e.g. "16,2,0,1". */
  public ItemKey(String text) {
    StringTokenizer st = new StringTokenizer(text, ",");
    kind = Byte.parseByte(st.nextToken());
    index = Integer.parseInt(st.nextToken());
    page = Short.parseShort(st.nextToken());
    frameId = Short.parseShort(st.nextToken());
  }

  public ItemKey(DataInput in) throws IOException {
    this(in.readByte(), in.readInt(), in.readShort(), in.readShort());
  }

  public final void write(DataOutput out) throws IOException {
    out.writeByte(kind);
    out.writeInt(index);
    out.writeShort(page);
    out.writeShort(frameId);
  }

  public final ItemKey copy() {
    return new ItemKey(kind, index, page, frameId);
  }

  /** Same item: all four fields equal. */
  public final boolean matches(ItemKey other) {
    return other != null && kind == other.kind && index == other.index && page == other.page && frameId == other.frameId;
  }

  /** Scope keys fit together when they name the same page and window. */
  public final boolean compatibleWith(ItemKey other) {
    return page == other.page && frameId == other.frameId;
  }

  /** A key with a negative index stands for no item. */
  public final boolean isNull() {
    return index < 0;
  }

  /** A name usable as HTML name and id, stable per key. */
  public final String getName() {
    return "f" + (page < 0 ? "w" + frameId : String.valueOf(page)) + "_" + index;
  }

  public final String toString() {
    return kind + "," + index + "," + page + "," + frameId;
  }
}
