/*
 * Paints one page item as a Swing component. The paint order is background, then a form-field
 * shape chosen by kind, then an optional image from the project folder, the item's text block, its
 * border and its frame. create picks the view class from the item's kind. The image is read on the
 * first paint and cached until release clears it. Button-state items (15) drop out of painting and
 * hit-testing unless their STATE byte equals their parent's. Window instances (16) take over the
 * views of their window's items in addNotify, and paint any of those views that currently sit in
 * another parent.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Die Ansicht eines Elements: Hintergrund, Rahmen (ComponentStyle), Text (TextBlock) und Bild
 * (IMAGE_FILE aus dem Projektordner), dazu die Grundform der Formularfelder. Eine Fensterinstanz
 * (16) zeigt die Elemente ihres Fensters.
 */
public class ItemView extends TreeItemSource implements Stackable {
  private Image image;
  private boolean imageLoaded;

  /**
   * With a null layout, child views keep the bounds that are set on them; no layout manager moves
   * them.
   */
  public ItemView(Instruction instruction) {
    super(instruction);
    setLayout(null);
    EventBinder.bind(this, this);
  }

  /** The view class for an item: kind 2 scrolls, a combo box (11) is a TitledBar, the rest ItemView. */
  public static TreeItemSource create(Instruction instruction) {
    switch (instruction.getKind()) {
      case 2:
        return new ScrollingPanel(instruction);
      case 11:
        return new TitledBar(instruction);
      default:
        return new ItemView(instruction);
    }
  }

  /**
   * Clearing imageLoaded makes the next paint read IMAGE_FILE again, so a changed file name or
   * changed file content is picked up.
   */
  public void release() {
    image = null;
    imageLoaded = false;
    super.release();
  }

  public void paintBorder(Graphics2D g) {
    if (instruction.hasProperty(BORDER)) {
      instruction.getStyle(BORDER).paint(g, getWidth(), getHeight());
    }
  }

  public void paintContent(Graphics2D g) {
    // Margins are read by index: m[1] is the left text offset, m[0] the text's top, and m[3] is
    // taken off the right of the text width.
    int w = getWidth(), h = getHeight(), kind = instruction.getKind();
    int[] m = instruction.getMargins();
    paintBackground(g);
    int textX = m[1];
    switch (kind) {
      case 7:
        // Kind 7 paints its own raised panel only while it has no child components.
        if (getComponentCount() == 0) {
          g.setColor(new Color(0xdddddd));
          g.fillRect(0, 0, w, h);
          new ComponentStyle().paintRaised(g, w, h);
        }
        break;
      case 8:
      case 9:
      case 10:
        // Kinds 8 to 10 get a white fill and a gray one-pixel outline only where the item sets no
        // BACKGROUND or BORDER of its own; w - 1 and h - 1 keep the outline inside the item.
        if (!instruction.hasProperty(BACKGROUND)) {
          g.setColor(Color.white);
          g.fillRect(0, 0, w, h);
        }
        if (!instruction.hasProperty(BORDER)) {
          g.setColor(Color.gray);
          g.drawRect(0, 0, w - 1, h - 1);
        }
        // The strip is 15 pixels wide and sits inside the outline, from x = w - 16 to w - 2.
        if (kind == 9 || kind == 10) {
          g.setColor(new Color(0xdddddd));
          g.fillRect(w - 16, 1, 15, h - 2);
        }
        break;
      case 12:
      case 13:
        g.setColor(Color.white);
        // The marker is at most 12 pixels and centred vertically: h = 20 gives s = 12 and y = 4,
        // while h = 10 gives s = 8 and y = 1.
        int s = Math.min(12, h - 2), y = (h - s) / 2;
        if (kind == 12) g.fillOval(m[1], y, s, s); else g.fillRect(m[1], y, s, s);
        g.setColor(Color.darkGray);
        if (kind == 12) g.drawOval(m[1], y, s, s); else g.drawRect(m[1], y, s, s);
        // A non-zero STATE fills an inner square inset by 3 pixels; with s = 12 it is 7 x 7 at
        // (m[1] + 3, y + 3).
        if (instruction.getByte(STATE) != 0) {
          g.fillRect(m[1] + 3, y + 3, s - 5, s - 5);
        }
        // The text starts 4 pixels after the marker: with m[1] = 2 and s = 12, textX becomes 18.
        textX += s + 4;
        break;
    }
    String file = instruction.getString(IMAGE_FILE);
    if (file != null) {
      if (!imageLoaded) {
        // The flag is set before the read, so a failed read is not retried on every repaint and
        // the placeholder stays.
        imageLoaded = true;
        Project project = Settings.currentProject();
        try {
          // Without an open project or project folder no file is read, and any exception while
          // reading leaves image null.
          image = project == null || project.folder == null ? null : ImageIO.read(new File(project.folder, file));
        } catch (Exception e) {
          image = null;
        }
      }
      if (image != null) {
        g.drawImage(image, 0, 0, w, h, this);
      } else {
        // The placeholder is a gray cross over the item, labelled with LABEL or, without one, the
        // file name.
        g.setColor(Color.gray);
        g.drawLine(0, 0, w - 1, h - 1);
        g.drawLine(w - 1, 0, 0, h - 1);
        String label = instruction.getString(LABEL);
        g.drawString(label != null ? label : file, 4, 14);
      }
    }
    if (instruction.hasProperty(TEXT)) {
      // The text width is the item width minus textX and the right margin.
      instruction.getTextBlock(TEXT).paint(g, textX, m[0], w - textX - m[3], instruction.getFont());
    }
    // Border and frame come last, so they stay on top of background, image and text.
    paintBorder(g);
    paintFrame(g, w, h);
  }

  /** A button state (15) shows only while its button is in that state. */
  private boolean hiddenState() {
    // Only a kind-15 item inside a TreeItemSource parent can be hidden; under any other parent it
    // always shows.
    return instruction.getKind() == 15 && getParent() instanceof TreeItemSource
        && ((TreeItemSource) getParent()).instruction.getByte(STATE) != instruction.getByte(STATE);
  }

  public void paint(Graphics g) {
    if (!hiddenState()) {
      super.paint(g);
    }
  }

  public boolean contains(int x, int y) {
    return !hiddenState() && super.contains(x, y);
  }

  /** The window this instance shows, or null. */
  private TreeWindowItem window() {
    Project project = Settings.currentProject();
    // The KEY_ID frameId of a kind-16 instance selects the window in the current project.
    return instruction.getKind() != 16 || project == null ? null
        : project.windowById(instruction.getKey(KEY_ID).frameId);
  }

  /** Shown on a page, a window instance takes over the views of its window's items. */
  public void addNotify() {
    super.addNotify();
    TreeWindowItem window = window();
    if (window != null) {
      InstructionList items = window.getChildren(null);
      for (int i = 0; i < items.size; i++) {
        TreeItemSource view = items.get(i).component;
        // Inserting at index 0 puts each view frontmost in Swing's order, so the window's last
        // item ends up on top; views already here are skipped.
        if (view != null && view.getParent() != this) {
          add(view, 0);
        }
      }
    }
  }

  /** While the window's views are shown elsewhere (e.g. painting into an image), they are painted here. */
  protected void paintChildren(Graphics g) {
    super.paintChildren(g);
    TreeWindowItem window = window();
    if (window != null) {
      InstructionList items = window.getChildren(null);
      // Walks from the last item to the first, so the first item is painted last; g.create
      // translates and clips each view to its own bounds within this instance.
      for (int i = items.size - 1; i >= 0; i--) {
        Component view = items.get(i).component;
        if (view != null && view.getParent() != this) {
          Graphics cg = g.create(view.getX(), view.getY(), view.getWidth(), view.getHeight());
          view.paint(cg);
          cg.dispose();
        }
      }
    }
  }
}
