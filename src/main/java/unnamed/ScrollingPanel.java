package unnamed;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * Ansicht eines Rollbereichs (Art 2): die Unterelemente liegen in body, einer Fläche von
 * CONTENT_WIDTH x CONTENT_HEIGHT, die mit den Rollbalken verschoben wird. SCROLLBARS: 0 nach
 * Bedarf, 1 immer, 2 nie.
 */
public final class ScrollingPanel extends ItemView implements AdjustmentListener {
  private JScrollBar vertical;
  private JScrollBar horizontal;

  public ScrollingPanel(Instruction instruction) {
    super(instruction);
    body = new JComponent() {};
    body.setLayout(null);
    vertical = new JScrollBar(JScrollBar.VERTICAL);
    horizontal = new JScrollBar(JScrollBar.HORIZONTAL);
    vertical.addAdjustmentListener(this);
    horizontal.addAdjustmentListener(this);
    add(vertical);
    add(horizontal);
    add(body);
    layoutBody();
  }

  public void setInstruction(Instruction instruction) {
    super.setInstruction(instruction);
    if (body != null) {
      layoutBody();
    }
  }

  /** Places the scroll bars the SCROLLBARS mode asks for and the content at the scroll offset. */
  public void layoutBody() {
    int w = getWidth(), h = getHeight();
    int cw = Math.max(instruction.getInt(CONTENT_WIDTH), 1), ch = Math.max(instruction.getInt(CONTENT_HEIGHT), 1);
    byte mode = instruction.getByte(SCROLLBARS);
    boolean v = mode == 1 || mode == 0 && ch > h, hz = mode == 1 || mode == 0 && cw > w - (v ? 16 : 0);
    int viewW = w - (v ? 16 : 0), viewH = h - (hz ? 16 : 0);
    vertical.setVisible(v);
    horizontal.setVisible(hz);
    vertical.setBounds(w - 16, 0, 16, viewH);
    horizontal.setBounds(0, h - 16, viewW, 16);
    vertical.setValues(Math.min(vertical.getValue(), Math.max(ch - viewH, 0)), viewH, 0, Math.max(ch, viewH));
    horizontal.setValues(Math.min(horizontal.getValue(), Math.max(cw - viewW, 0)), viewW, 0, Math.max(cw, viewW));
    body.setBounds(-horizontal.getValue(), -vertical.getValue(), cw, ch);
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
    body.setLocation(-horizontal.getValue(), -vertical.getValue());
    repaint();
  }

  public void release() {
    super.release();
    if (body != null) {
      layoutBody();
    }
  }

  /** Turns a point in the content's coordinates into this panel's: adds the scroll offset. */
  public void adjust(Point point) {
    point.x -= horizontal.getValue();
    point.y -= vertical.getValue();
  }
}
