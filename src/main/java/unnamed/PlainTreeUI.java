/*
 * Draws a Swing tree as BasicTreeUI does, except that the lines joining nodes are never painted.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree UI without the connecting lines.
 */
public class PlainTreeUI extends BasicTreeUI {

  /**
   * Empty on purpose, so no horizontal stub is drawn from a row toward its parent.
   */
  protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets,
     Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded,
     boolean isLeaf) {}

  /**
   * Empty on purpose, so no vertical line is drawn along a node's children.
   */
  protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets,
     TreePath path) {}
}
