/*
 * Lets the default renderer set colours and selection first, then, for a TreeNodeWrapper holding
 * an Instruction, shows that instruction's toString and the icon MenuLabels.icons has for its
 * kind.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a component of the summary tree with the icon of its kind and its name.
 */
public class SummaryCellRenderer extends DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
     boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    if (value instanceof TreeNodeWrapper && ((TreeNodeWrapper) value).instruction != null) {
      Instruction instruction = ((TreeNodeWrapper) value).instruction;
      setText(instruction.toString());
      int kind = instruction.getKind();
      // The icon is replaced only when the kind is a valid index with a non-null entry; otherwise
      // the default folder or leaf icon stays.
      if (MenuLabels.icons != null && kind >= 0 && kind < MenuLabels.icons.length
         && MenuLabels.icons[kind] != null) {
        setIcon(MenuLabels.icons[kind]);
      }
    }
    return this;
  }
}
