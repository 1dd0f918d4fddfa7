package unnamed;

/**
 * Points at the item that currently stands for an owner item: for a button (kind 7) the state
 * (kind 15) matching the button's STATE, else the owner itself.
 */
public final class Reference implements Stackable {

  public Instruction value;
  private Instruction owner;

  public Reference(Instruction owner) {
    this.owner = owner;
    this.value = owner;
  }

  /** The end of the chain: a state that itself stands for another item passes on to it. */
  public final Reference dereference() {
    if (value != null && value != owner && value.value instanceof Reference) {
      return ((Reference) value.value).dereference();
    }
    return this;
  }

  public final void update() {
    value = owner;
    InstructionList children = owner.getChildren();
    for (int i = 0; i < children.size; i++) {
      if (children.get(i).getKind() == 15 && children.get(i).getByte(STATE) == owner.getByte(STATE)) {
        value = children.get(i);
        break;
      }
    }
  }
}
