/*
 * Lays out and paints a title strip for an instruction. The strip's height is the font's line
 * height plus margins above and below, the title text sits on a computed baseline, and a square
 * HeaderButton sits at the right edge. adjustBounds fills insets, textBaseline and buttonSize, so
 * it must run before paintContent or layoutBody read them. Mouse listeners go to both the strip
 * and the button, so either one reacts.
 */
package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public final class TitledBar extends TreeItemSource {
  private HeaderButton headerButton;
  private FontMetrics fontMetrics;
  private int[] insets;
  private int buttonSize;
  private int textBaseline = 0;
  private MouseInputListener mouseListener;

  public TitledBar(Instruction instruction) {
    super(instruction);
    this.setLayout(null);
    this.add(this.headerButton);
    EventBinder.bind(this, this);
  }

  public final void setInstruction(Instruction instruction) {
    super.setInstruction(instruction);
    if (this.headerButton == null) {
      this.headerButton = new HeaderButton(this.instruction);
      this.headerButton.addMouseListener(this.mouseListener);
      this.headerButton.addMouseMotionListener(this.mouseListener);
    }

    Rectangle currentBounds = this.instruction.getBounds();
    this.adjustBounds(currentBounds);
    // The computed height is written back so that the stored height matches the strip.
    this.instruction.put(heightKey, currentBounds.height);
    this.setSize(currentBounds.width, currentBounds.height);


    if (this.headerButton != null) {
      this.headerButton.target = instruction;
    }

  }

  public final void release() {
    super.release();
    this.headerButton.refresh();
  }

  /**
   * The button gets the same listener as the strip, so clicks on the button also reach it.
   */
  public final void addListener(MouseInputListener listener) {
    this.headerButton.addMouseListener(listener);
    this.headerButton.addMouseMotionListener(listener);
    this.addMouseListener(listener);
    this.addMouseMotionListener(listener);
  }

  /**
   * The margins are used as follows: [0] and [2] add above and below, [1] pads the left side, and
   * [3] pads the button from the right. Example: font height 16 and max descent 4 give a baseline
   * of 12 plus [0] and a button of 18. With margins 2, 3, 2, 3, the height is 22 and the button
   * sits at x = width-21, y = 2.
   */
  public final void adjustBounds(Rectangle availableRect) {
    int size;

    this.insets = this.instruction.getMargins();
    this.fontMetrics = this.getFontMetrics(this.instruction.getFont());


    size = this.fontMetrics.getHeight() - this.fontMetrics.getMaxDescent();
    this.textBaseline = size + insets[0];
    this.buttonSize = size = this.fontMetrics.getHeight() + 2;
    availableRect.height = size + insets[0] + insets[2];
    this.headerButton.setBounds(availableRect.width - size - insets[3],
            insets[0], size, size);
  }

  public final void paintContent(Graphics2D g) {
    paintBackground(g);
    paintBorder(g);
    paintFrame(g, getWidth(), getHeight());

    String titleText;

    if ((titleText = this.instruction.getText(titleKey).getText()) != null) {
      g.setFont(this.instruction.getFont());
      g.setColor(this.instruction.getColor(colorKey));
      // Drawn 2 pixels inside the left margin; skipped when the title text is null.
      g.drawString(titleText, this.insets[1] + 2, this.textBaseline);
    }

  }

  public final void paintDecorations(Graphics2D g) {
    super.paintDecorations(g);
    Rectangle buttonBounds = headerButton.getBounds();
    // A graphics object clipped and translated to the button's bounds, so the button paints in its
    // own coordinates.
    Graphics2D buttonGraphics = (Graphics2D) g.create(
            buttonBounds.x,
            buttonBounds.y,
            buttonBounds.width,
            buttonBounds.height
    );

    headerButton.paintButton(buttonGraphics);
    headerButton.afterPaint();
    buttonGraphics.dispose();
  }

  /**
   * The body spans from the left margin to just before the button. Its width is the instruction
   * width minus both side margins and buttonSize, and its height is the strip minus the top and
   * bottom margins.
   */
  public final void layoutBody() {
    int newWidth = this.insets[1] + this.insets[3] + this.buttonSize;
    this.body.setBounds(this.insets[1], this.insets[0],
            this.instruction.getInt(widthKey) - newWidth,
            this.getHeight() - this.insets[0] - this.insets[2]);
  }

  public final void showPopup(int x, int y, Component invoker) {
    MainPopupMenu.getInstance().show(
            invoker == null ? this : invoker,
            x, y
    );

  }

  /**
   * The button's enabled state is refreshed after each selection change.
   */
  public final void setSelectedState(boolean isSelected) {
    super.setSelectedState(isSelected);
    this.headerButton.setEnabledState();
  }
}
