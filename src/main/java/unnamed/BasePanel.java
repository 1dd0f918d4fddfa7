/*
 * A JPanel that is created with the given layout manager and adds nothing else.
 */
package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class BasePanel extends JPanel {

  public BasePanel(LayoutManager layout) {
    super(layout);
  }
}
