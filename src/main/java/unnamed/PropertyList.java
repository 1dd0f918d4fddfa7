/*
 * Keeps an event code and an ordered Vector of entries. The list is stored as a code byte, an int
 * count, then each entry. The stream constructor reads the same layout and makes this list the
 * owner of each entry.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/** Geordnete Liste der Einträge eines Ereignisses (z. B. Code 4 = Klick). */
public final class PropertyList {
  public byte code;
  private Vector items = new Vector();

  public PropertyList(byte code) { this.code = code; }

  public PropertyList(DataInput in) throws IOException {
    this(in.readByte());
    int n = in.readInt();
    for (int i = 0; i < n; i++) items.add(new PropertyItem(this, in));
  }

  public final void write(DataOutput out) throws IOException {
    out.writeByte(code);
    out.writeInt(items.size());
    for (int i = 0; i < items.size(); i++) get(i).write(out);
  }

  public final PropertyItem get(int index) { return (PropertyItem) items.get(index); }

  public final int size() { return items.size(); }

  /**
   * The index must be between 0 and size, or Vector throws. The entry's number is renumbered only
   * later, by prepare.
   */
  public final void insert(int index, PropertyItem item) {
    item.owner = this;
    items.insertElementAt(item, index);
  }

  /** Numbers the entries 1, 2, ... in list order before they are shown. */
  public final void prepare() {
    // For example, three entries get 1, 2 and 3 whatever numbers they were stored with.
    for (int i = 0; i < items.size(); i++) get(i).number = i + 1;
  }
}
