/*
 * Exposes a Swing component whose color can be read, set and redrawn through repaint.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;

public interface ColorView {

    public Color getColor();

    public void setColor(Color color);

    public void repaint();

    public JComponent getComponent();
}
