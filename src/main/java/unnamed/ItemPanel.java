/*
 * Shows one item as a clickable cell. Hovering gives a blue two-pixel border, and a click passes
 * the item and its parent to ItemGridDialog.applyChoices and hides that dialog. refresh renders a
 * thumbnail through the current page; paintComponent scales it into the cell, or draws the item's
 * name when there is none. The constructor does not render, so the thumbnail appears only after
 * refresh.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Eine Zelle im ItemGridDialog: zeigt ein Vorschaubild des Elements und übernimmt es beim Klick
 * (ItemGridDialog.applyChoices) in das Element, dessen Unterelemente gezeigt werden.
 */
public final class ItemPanel extends JPanel implements Stackable {
  private final Instruction item;
  private final Instruction parent;
  private BufferedImage thumbnail;

  public ItemPanel(Instruction item, Instruction parent) {
    this.item = item;
    this.parent = parent;
    setBackground(Color.white);
    setBorder(BorderFactory.createLineBorder(Color.gray));
    setToolTipText(item.toString());
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        setBorder(BorderFactory.createLineBorder(Color.blue, 2));
      }

      public void mouseExited(MouseEvent e) {
        setBorder(BorderFactory.createLineBorder(Color.gray));
      }

      public void mouseClicked(MouseEvent e) {
        ItemGridDialog.getInstance().applyChoices(ItemPanel.this.item, ItemPanel.this.parent);
        ItemGridDialog.getInstance().setVisible(false);
      }
    });
  }

  /** Renders the item again and scales it into the cell. */
  public void refresh() {
    // Cleared first, so without a current page, a view or a positive width and height, the cell
    // falls back to showing the name.
    thumbnail = null;
    Page page = ProjectManager.page();
    if (page != null && item.component != null && item.getInt(WIDTH_KEY) > 0 && item.getInt(HEIGHT_KEY) > 0) {
      thumbnail = page.renderComponent(item.component, new RenderOptions(0, true), false);
    }
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (thumbnail != null) {
      // Fits the image into a square 8 pixels smaller than the cell's short side and never scales
      // above 1. Example: a 100×60 cell gives size 52; a 200×100 image scales by 0.26 to 52×26,
      // drawn at 24, 17. A 40×20 image stays 40×20.
      int size = Math.max(Math.min(getWidth(), getHeight()) - 8, 1);
      double scale = Math.min(1.0, Math.min((double) size / thumbnail.getWidth(), (double) size / thumbnail.getHeight()));
      // Each side is at least 1 pixel, so very thin images still draw.
      int w = Math.max((int) (thumbnail.getWidth() * scale), 1), h = Math.max((int) (thumbnail.getHeight() * scale), 1);
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      g.drawImage(thumbnail, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
    } else {
      g.setColor(Color.gray);
      g.drawString(item.toString(), 4, getHeight() / 2);
    }
  }
}
