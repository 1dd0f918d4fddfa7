package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Knoten einer Seite im Projektbaum; Benutzerobjekt und module sind die Seite.
 */
public final class PageNode extends DefaultMutableTreeNode {

  public Page module;

  public PageNode(Page module) {
    super(module, false);
    this.module = module;
  }
}
