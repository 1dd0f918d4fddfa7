/*
 * Keeps TreeWindowItem entries in insertion order in a Vector, with typed access so callers need
 * no casts.
 */
package unnamed;

import java.util.Vector;

/**
 * Die Fenster (TreeWindowItem) eines Projekts.
 */
public final class TreeItemList {

  private final Vector items;

  public TreeItemList(int capacity) {
    items = new Vector(capacity);
  }

  public final void add(TreeWindowItem item) {
    items.add(item);
  }

  public final int size() {
    return items.size();
  }

  public final TreeWindowItem get(int index) {
    return (TreeWindowItem) items.get(index);
  }

  /**
   * Returns a new array sized to the list, so changing the array leaves the list unchanged.
   */
  public final TreeWindowItem[] toArray() {
    return (TreeWindowItem[]) items.toArray(new TreeWindowItem[items.size()]);
  }
}
