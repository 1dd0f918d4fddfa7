package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Labels used in table headers and cells.
 */
public final class LabelFactory {

  /**
   * A label showing a small down arrow, as on a combo box.
   */
  public static JLabel createArrowLabel() {
    return new JLabel(new Icon() {
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(c != null && !c.isEnabled() ? Color.gray : Color.black);
        for (int i = 0; i < 4; i++) {
          g.drawLine(x + 1 + i, y + 5 + i, x + 7 - i, y + 5 + i);
        }
      }
      public int getIconWidth() { return 9; }
      public int getIconHeight() { return 14; }
    });
  }
}
