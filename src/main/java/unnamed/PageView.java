package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Die Ansicht einer Seite: zeichnet den Seitenhintergrund und trägt die Ansichten der Elemente. */
public class PageView extends TreeItemSource implements Stackable {
  /** The page item: id = page key, name = page name, width/height = page size. */
  public Instruction root;
  /** The selection rectangle being drawn with the mouse, or null. */
  public Rectangle band;

  public PageView(Instruction root) {
    super(root);
    setLayout(null);
    setOpaque(true);
    EventBinder.bind(this, this);
  }

  public void setInstruction(Instruction instruction) {
    super.setInstruction(instruction);
    root = instruction;
    setPreferredSize(new Dimension(instruction.getInt(WIDTH_KEY), instruction.getInt(HEIGHT_KEY)));
  }

  public void paintContent(Graphics2D g) {
    // the page and, through the copied graphics, its items follow the smoothing setting
    AppServices.printer.applyRenderHints(g);
    Color c = root.getColor(Stackable.BACKGROUND);
    if (c == null && AppContext.skinSettings != null) {
      c = AppContext.skinSettings.backgroundColor;
    }
    g.setColor(c == null ? Color.white : c);
    g.fillRect(0, 0, getWidth(), getHeight());
  }

  public void paintDecorations(Graphics2D g) {
    if (band != null && AppContext.painting) {
      g.setColor(Color.blue);
      g.drawRect(band.x, band.y, band.width, band.height);
    }
  }
}
