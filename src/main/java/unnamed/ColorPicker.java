/*
 * A swatch component that shows one colour. A click while it is enabled opens the Swing colour
 * chooser, starting at the current colour. setColor is the single path for every change, whether
 * it comes from the click or from code. It stores the colour, repaints and notifies the owner.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Colour swatch; a click opens the colour chooser. Every colour set, picked or not, is reported
 * to the owner.
 */
public class ColorPicker extends JComponent implements ColorView {

  public Color color = Color.white;
  private ColorPickerOwner owner;

  public ColorPicker(ColorPickerOwner owner) {
    this.owner = owner;
    setPreferredSize(new Dimension(40, 18));
    setMinimumSize(getPreferredSize());
    setToolTipText("Farbe wählen");
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (isEnabled()) {
          Color picked = JColorChooser.showDialog(ColorPicker.this, "Farbe wählen", color);
          // Cancelling the chooser returns null, which leaves the colour unchanged and sends no
          // notification.
          if (picked != null) {
            setColor(picked);
          }
        }
      }
    });
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    this.color = color;
    repaint();
    // The owner is told even when code sets the colour, so it must be non-null from construction
    // on.
    owner.onColorChanged(this);
  }

  public JComponent getComponent() {
    return this;
  }

  protected void paintComponent(Graphics g) {
    if (color != null) {
      g.setColor(color);
      // The fill stops one pixel short, and the dark grey outline drawn next covers the last row
      // and column. A null colour shows only the outline.
      g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
    g.setColor(Color.darkGray);
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
