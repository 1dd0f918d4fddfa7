package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * The view of one item on the canvas. Subclasses paint the content; the base paints background,
 * border, the helper frame and the selection marks.
 */
public abstract class TreeItemSource extends JComponent implements Displayable {

  public Instruction instruction;
  public TreeNodeWrapper treeNode;
  public FloatingWindow editor;
  public JComponent body;
  /** 0 = not selected. */
  public int selectionState;

  public TreeItemSource(Instruction instruction) {
    setInstruction(instruction);
  }

  public void setInstruction(Instruction instruction) {
    this.instruction = instruction;
    instruction.component = this;
    setBounds(instruction.getBounds());
  }

  /** Drops what was computed for painting; the next paint starts afresh. */
  public void release() {
    revalidate();
    repaint();
  }

  /** With full, the view lets go of its item, node and children for good. */
  public void release(boolean full) {
    release();
    if (full) {
      removeAll();
      treeNode = null;
      editor = null;
    }
  }

  public void adjustBounds(Rectangle bounds) {
    setBounds(bounds);
  }

  public void layoutBody() {
    if (body != null) {
      body.setBounds(0, 0, getWidth(), getHeight());
    }
  }

  public abstract void paintContent(Graphics2D g);

  protected void paintComponent(Graphics g) {
    paintContent((Graphics2D) g);
  }

  public void paint(Graphics g) {
    super.paint(g);
    paintDecorations((Graphics2D) g);
  }

  /** Selection handles at the corners of a selected item. */
  public void paintDecorations(Graphics2D g) {
    if (selectionState != 0 && AppContext.painting) {
      g.setColor(Color.BLUE);
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      int[] xs = {0, getWidth() - 5, 0, getWidth() - 5};
      int[] ys = {0, 0, getHeight() - 5, getHeight() - 5};
      for (int i = 0; i < 4; i++) {
        g.fillRect(xs[i], ys[i], 5, 5);
      }
    }
  }

  public void paintBackground(Graphics2D g) {
    Color c = instruction.getColor(Stackable.BACKGROUND);
    if (c != null) {
      g.setColor(c);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }

  /** The item's own border (ComponentStyle): type 4 has a width per side, others one line. */
  public void paintBorder(Graphics2D g) {
    if (!instruction.hasProperty(Stackable.BORDER)) {
      return;
    }
    ComponentStyle s = instruction.getStyle(Stackable.BORDER);
    g.setColor(s.color == null ? Color.BLACK : s.color);
    int w = getWidth(), h = getHeight();
    if (s.type == 4) {
      g.fillRect(0, 0, w, s.topWidth);
      g.fillRect(0, h - s.bottomWidth, w, s.bottomWidth);
      g.fillRect(0, 0, s.leftWidth, h);
      g.fillRect(w - s.rightWidth, 0, s.rightWidth, h);
    } else if (s.type != 0) {
      g.drawRect(0, 0, w - 1, h - 1);
    }
  }

  /** A thin dashed outline on screen, so items without border stay visible while editing. */
  public void paintFrame(Graphics2D g, int width, int height) {
    if (AppContext.painting) {
      g.setColor(Color.LIGHT_GRAY);
      g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {2, 2}, 0));
      g.drawRect(0, 0, width - 1, height - 1);
      g.setStroke(new BasicStroke());
    }
  }

  public void showPopup(int x, int y, Component invoker) {
    MainPopupMenu.getInstance().show(invoker == null ? this : invoker, x, y);
  }

  public void setSelectedState(boolean selected) {
    selectionState = selected ? 1 : 0;
    repaint();
  }

  public void addListener(MouseInputListener listener) {
    addMouseListener(listener);
    addMouseMotionListener(listener);
  }

  public int getKind() {
    return instruction.getKind();
  }
}
