/*
 * Holds item views in an array that doubles when full, in insertion order, with size counting the
 * used slots.
 */
package unnamed;

/**
 * A list of item views, e.g. the current selection.
 */
public final class ItemCollector {

  public int size;
  private TreeItemSource[] views;

  public ItemCollector(int capacity) {
    views = new TreeItemSource[Math.max(capacity, 1)];
  }

  public final void add(TreeItemSource view) {
    if (size == views.length) {
      TreeItemSource[] old = views;
      // Capacity grows 1, 2, 4, 8; the constructor's minimum of 1 keeps size * 2 above zero.
      views = new TreeItemSource[size * 2];
      System.arraycopy(old, 0, views, 0, size);
    }
    views[size++] = view;
  }

  public final TreeItemSource get(int index) {
    return views[index];
  }

  public final boolean isEmpty() {
    return size == 0;
  }

  public final void clear() {
    for (int i = 0; i < size; i++) {
      // Slots are set to null so cleared views are no longer held.
      views[i] = null;
    }
    size = 0;
  }

  /** True when one of the collected views shows the given item. */
  public final boolean contains(Instruction item) {
    for (int i = 0; i < size; i++) {
      // Compares by identity, not equals.
      if (views[i].instruction == item) {
        return true;
      }
    }
    return false;
  }

  public final void remove(TreeItemSource view) {
    for (int i = 0; i < size; i++) {
      if (views[i] == view) {
        // Shifts the later views down one place to keep the order, then nulls the freed last slot.
        // Only the first match is removed; a view not in the list changes nothing.
        System.arraycopy(views, i + 1, views, i, size - i - 1);
        views[--size] = null;
        return;
      }
    }
  }
}
