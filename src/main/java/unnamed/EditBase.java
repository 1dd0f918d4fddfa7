package unnamed;

import java.awt.Container;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Bearbeitungsschritt an einem Element: nimmt es samt Unterelementen aus seiner Seite (oder seinem
 * Fenster) und setzt es an derselben Stelle wieder ein.
 */
public abstract class EditBase extends AbstractUndoableEdit {
  protected TreeItemSource source;
  private TreeNodeWrapper node;
  private DefaultMutableTreeNode parentNode;
  private int nodeIndex;
  private Container container;
  private int viewIndex;

  public EditBase(TreeItemSource source) {
    this.source = source;
  }

  /** Takes the item out: out of the selection, its tree (with tree events) and its container. */
  protected void remove() {
    if (source.editor != null) {
      source.editor.dispose();
    }
    if (Settings.selection != null) {
      Settings.selection.deselect(source);
    }
    node = source.treeNode;
    if (node != null && (parentNode = (DefaultMutableTreeNode) node.getParent()) != null) {
      nodeIndex = parentNode.getIndex(node);
      boolean events = AppContext.treeView != null && AppContext.treeView.handleEvents;
      if (events) AppContext.treeView.handleEvents = false;
      if (node.model != null) {
        node.model.removeNodeFromParent(node);
      } else {
        parentNode.remove(node);
      }
      if (events) AppContext.treeView.handleEvents = true;
    }
    if ((container = source.getParent()) != null) {
      viewIndex = container.getComponentZOrder(source);
      container.remove(source);
      container.repaint(source.getX(), source.getY(), source.getWidth(), source.getHeight());
    }
  }

  /** Puts the item back where remove took it from. */
  protected void insert() {
    if (node != null && parentNode != null) {
      if (node.model != null) {
        node.model.insertNodeInto(node, parentNode, Math.min(nodeIndex, parentNode.getChildCount()));
      } else {
        parentNode.insert(node, Math.min(nodeIndex, parentNode.getChildCount()));
      }
      source.treeNode = node;
    }
    if (container != null) {
      container.add(source, Math.min(viewIndex, container.getComponentCount()));
      source.repaint();
    }
  }
}
