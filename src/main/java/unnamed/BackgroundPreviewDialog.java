/*
 * Shows a modal preview of a page background. The panel is first filled with the skin's background
 * colour, then the decoded background image is placed and tiled according to the CSS values picked
 * by the skin's repeat and position indices. getInstance keeps one dialog per owner frame. preview
 * stores the skin, decodes the image once and shows the dialog. The inner view calls
 * paintBackground on every repaint.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Preview of the page background: colour and image, placed, repeated and positioned as the
 * skin settings and their CSS values say.
 */
public final class BackgroundPreviewDialog extends JDialog {

  private static BackgroundPreviewDialog instance;
  private SkinSettings skin;
  private Image image;

  public static BackgroundPreviewDialog getInstance(Frame owner) {
    // A new dialog is built when the owner frame changes, because a JDialog's owner is fixed when
    // it is constructed.
    if (instance == null || instance.getOwner() != owner) {
      instance = new BackgroundPreviewDialog(owner);
    }
    return instance;
  }

  private BackgroundPreviewDialog(Frame owner) {
    super(owner, "Hintergrund", true);
    JComponent view = new JComponent() {
      protected void paintComponent(Graphics g) {
        paintBackground(g, getWidth(), getHeight());
      }
    };
    view.setPreferredSize(new Dimension(480, 360));
    getContentPane().add(view, BorderLayout.CENTER);
    pack();
    setLocationRelativeTo(owner);
  }

  public void preview(SkinSettings skin) {
    this.skin = skin;
    // An empty data array means no image, and paintBackground then draws the colour alone.
    image = skin.backgroundImageData.length == 0 ? null :
       AppServices.materialLoader.decodeImage(skin.backgroundImageData);
    repaint();
    setVisible(true);
  }

  /**
   * A null array, an index out of range or a null entry yields "", which matches no keyword, so
   * the image is centred and not repeated.
   */
  private static String css(String[] values, int index) {
    return values != null && index >= 0 && index < values.length && values[index] != null ?
       values[index].toLowerCase() : "";
  }

  void paintBackground(Graphics g, int width, int height) {
    if (skin == null) {
      return;
    }
    g.setColor(skin.backgroundColor);
    g.fillRect(0, 0, width, height);
    int w, h;
    if (image == null || (w = image.getWidth(null)) <= 0 || (h = image.getHeight(null)) <= 0) {
      return;
    }
    String repeat = css(BgRepeatStrings.cssValues, skin.backgroundRepeat);
    String position = css(BgPositionStrings.cssValues, skin.backgroundPosition);
    // Keywords are found anywhere in the value. For example, "right bottom" gives x = width - w,
    // and a value with neither left nor right centres the image.
    int x = position.indexOf("left") >= 0 ? 0 : position.indexOf("right") >= 0 ? width - w : (width - w) / 2;
    int y = position.indexOf("top") >= 0 ? 0 : position.indexOf("bottom") >= 0 ? height - h : (height - h) / 2;
    boolean repeatX = repeat.equals("repeat") || repeat.equals("repeat-x");
    boolean repeatY = repeat.equals("repeat") || repeat.equals("repeat-y");
    // When repeating, the start moves back to the last tile origin at or before 0, so tiles cover
    // the left edge. With x = 130 and w = 100, 130 % 100 = 30 and the start is -70, giving tiles
    // at -70, 30, 130 and so on. A negative x keeps x % w, for example -20.
    int x0 = repeatX ? x % w - (x % w > 0 ? w : 0) : x;
    int y0 = repeatY ? y % h - (y % h > 0 ? h : 0) : y;
    // Without repeat, the test ix == x0 lets only the first pass run, so a single column or row is
    // drawn.
    for (int ix = x0; ix < width && (ix == x0 || repeatX); ix += w) {
      for (int iy = y0; iy < height && (iy == y0 || repeatY); iy += h) {
        g.drawImage(image, ix, iy, null);
      }
    }
  }
}
