package unnamed;

/**
 * A growing list of items.
 */
public final class InstructionList implements Stackable {

  public int size;
  private Instruction[] items;

  public InstructionList(int capacity) {
    items = new Instruction[Math.max(capacity, 1)];
  }

  public final void add(Instruction item) {
    if (size == items.length) {
      Instruction[] old = items;
      items = new Instruction[size * 2];
      System.arraycopy(old, 0, items, 0, size);
    }
    items[size++] = item;
  }

  public final void addAll(Instruction[] more) {
    for (int i = 0; i < more.length; i++) {
      add(more[i]);
    }
  }

  public final Instruction get(int index) {
    return items[index];
  }

  public final void clear() {
    for (int i = 0; i < size; i++) {
      items[i] = null;
    }
    size = 0;
  }

  public final Instruction[] toArray() {
    Instruction[] copy = new Instruction[size];
    System.arraycopy(items, 0, copy, 0, size);
    return copy;
  }

  /** Orders the items by their SORT_KEY value; equal values keep their order. */
  public final void sort() {
    java.util.Arrays.sort(items, 0, size, (a, b) -> Integer.compare(a.getInt(SORT_KEY), b.getInt(SORT_KEY)));
  }

  /**
   * The items whose owner is the given id. With windowAlias, an owner of kind 20 also takes the
   * window instance (kind 16) of the same window, as Page.addComponent matches them.
   */
  public final InstructionList collectByOwner(ItemKey ownerId, boolean windowAlias) {
    InstructionList result = new InstructionList(10);
    for (int i = 0; i < size; i++) {
      ItemKey owner = items[i].getKey(KEY_OWNER);
      if (owner.matches(ownerId) || (windowAlias && owner.kind == 20 && ownerId.kind == 16 && owner.frameId == ownerId.frameId)) {
        result.add(items[i]);
      }
    }
    return result;
  }
}
