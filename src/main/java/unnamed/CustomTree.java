package unnamed;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree whose cells can be edited only where a subclass enables it.
 */
public class CustomTree extends JTree {

  public CustomTree() {
    super((TreeModel) null);
  }

  public boolean isEditingEnabled() {
    return false;
  }

  public boolean isPathEditable(TreePath path) {
    return isEditingEnabled() && super.isPathEditable(path);
  }
}
