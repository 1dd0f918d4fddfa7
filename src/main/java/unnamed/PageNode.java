package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Knoten einer Seite im Projektbaum; Benutzerobjekt und module sind die Seite.
 */
public final class PageNode extends DefaultMutableTreeNode {

  public UploadFolder module;

  public PageNode(UploadFolder module) {
    super(module, false);
    this.module = module;
  }
}
