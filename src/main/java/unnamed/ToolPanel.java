package unnamed;

import javax.swing.JComponent;

/**
 * Base of the side panels. A plain JComponent, whose constructor does not call updateUI, so a
 * subclass may use its own fields in updateUI.
 */
public abstract class ToolPanel extends JComponent {

  public final byte id;

  public ToolPanel(byte id) {
    this.id = id;
  }
}
