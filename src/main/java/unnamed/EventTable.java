package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/** Die Ereignislisten eines Bauteils, je Ereigniscode eine PropertyList. */
public final class EventTable {
  private Hashtable lists = new Hashtable();

  public EventTable() {}

  public EventTable(DataInput in) throws IOException {
    int n = in.readInt();
    for (int i = 0; i < n; i++) {
      PropertyList list = new PropertyList(in);
      lists.put(new Byte(list.code), list);
    }
  }

  public final void write(DataOutput out) throws IOException {
    out.writeInt(lists.size());
    for (Enumeration e = lists.elements(); e.hasMoreElements();) ((PropertyList) e.nextElement()).write(out);
  }

  /** The live list for an event code, created empty on first use. */
  public final PropertyList getList(byte code) {
    PropertyList list = (PropertyList) lists.get(new Byte(code));
    if (list == null) lists.put(new Byte(code), list = new PropertyList(code));
    return list;
  }

  /** Moves every target key that names a window item (frameId >= 0) to the given window. */
  public final void setFrameId(short frameId) {
    for (Enumeration e = lists.elements(); e.hasMoreElements();) {
      PropertyList list = (PropertyList) e.nextElement();
      for (int i = 0; i < list.size(); i++) {
        ItemKey key = list.get(i).settings.targetKey;
        if (key != null && key.frameId >= 0) key.frameId = frameId;
      }
    }
  }
}
