package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree node of one item in a page or window tree; the item's view points back to it.
 */
public final class TreeNodeWrapper extends DefaultMutableTreeNode {

  public Instruction instruction;
  public DefaultTreeModel model;

  public TreeNodeWrapper(Instruction instruction, DefaultTreeModel model) {
    super(instruction);
    this.instruction = instruction;
    this.model = model;
    if (instruction != null && instruction.component != null) {
      instruction.component.treeNode = this;
    }
  }

  /** Unlinks node, item and view. */
  public final void release() {
    if (instruction != null && instruction.component != null && instruction.component.treeNode == this) {
      instruction.component.treeNode = null;
    }
    instruction = null;
    model = null;
    setUserObject(null);
  }
}
