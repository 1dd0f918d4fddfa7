package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Der quadratische Pfeilknopf rechts in einer TitledBar. Sein Bild wird zwischengespeichert und erst
 * nach refresh neu gezeichnet; die TitledBar zeichnet es über ihren Inhalt.
 */
public final class HeaderButton extends JComponent {
  public Instruction target;
  private BufferedImage cache;
  private boolean pressed;

  public HeaderButton(Instruction target) {
    this.target = target;
    setOpaque(false);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (isEnabled()) {
          pressed = true;
          refresh();
        }
      }

      public void mouseReleased(MouseEvent e) {
        pressed = false;
        refresh();
      }
    });
  }

  /** The cached picture is drawn again on the next paint. */
  public final void refresh() {
    cache = null;
    if (getParent() != null) {
      getParent().repaint(getX(), getY(), getWidth(), getHeight());
    }
  }

  /** Enabled while its item is selected. */
  public final void setEnabledState() {
    setEnabled(target != null && target.component != null && target.component.selectionState != 0);
    refresh();
  }

  public final void paintButton(Graphics g) {
    int s = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
    if (cache == null || cache.getWidth() != s || cache.getHeight() != h) {
      cache = new BufferedImage(s, h, BufferedImage.TYPE_INT_ARGB);
      Graphics c = cache.getGraphics();
      c.setColor(new Color(0xdddddd));
      c.fillRect(0, 0, s, h);
      c.setColor(pressed ? Color.gray : Color.white);
      c.drawLine(0, 0, s - 1, 0);
      c.drawLine(0, 0, 0, h - 1);
      c.setColor(pressed ? Color.white : Color.gray);
      c.drawLine(0, h - 1, s - 1, h - 1);
      c.drawLine(s - 1, 0, s - 1, h - 1);
      c.setColor(isEnabled() ? Color.black : Color.gray);
      int a = s / 4, y = h / 2 - a / 2;
      c.fillPolygon(new int[] {s / 2 - a, s / 2 + a, s / 2}, new int[] {y, y, y + a}, 3);
      c.dispose();
    }
    g.drawImage(cache, 0, 0, null);
  }

  /** Once painted, a released button keeps its picture until the next refresh. */
  public final void afterPaint() {
    if (pressed && !isEnabled()) {
      pressed = false;
      cache = null;
    }
  }
}
