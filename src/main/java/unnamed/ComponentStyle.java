/*
 * Holds a component border: its type, four side widths and a colour. It reads and writes them as
 * six ints and paints the border inside a w by h rectangle. The constructor and write must keep
 * the same order: type, top, right, bottom, left, then the colour as ARGB.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Rahmen eines Bauteils. type: 0 kein Rahmen, 1 erhaben, 2 vertieft, 3 Linie (topWidth auf allen
 * Seiten), 4 jede Seite mit eigener Breite.
 */
public final class ComponentStyle {
  public int type;
  public int topWidth = 1, rightWidth = 1, bottomWidth = 1, leftWidth = 1;
  public Color color = Color.black;

  public ComponentStyle() {}

  public ComponentStyle(DataInput in) throws IOException {
    type = in.readInt();
    topWidth = in.readInt(); rightWidth = in.readInt();
    bottomWidth = in.readInt(); leftWidth = in.readInt();
    // The true flag keeps the alpha byte that write stored through getRGB.
    color = new Color(in.readInt(), true);
  }

  public final void write(DataOutput out) throws IOException {
    out.writeInt(type);
    out.writeInt(topWidth); out.writeInt(rightWidth);
    out.writeInt(bottomWidth); out.writeInt(leftWidth);
    // A null colour is written as black, the same fallback that paint uses.
    out.writeInt((color == null ? Color.black : color).getRGB());
  }

  /** Paints the border inside the rectangle 0,0,w,h. */
  public final void paint(Graphics g, int w, int h) {
    Color c = color == null ? Color.black : color;
    // Type 0 or any unknown type draws nothing.
    switch (type) {
      case 1:
        paintRaised(g, w, h);
        break;
      case 2:
        // The sunken edge swaps the colours of paintRaised: grey on top and left, white on bottom
        // and right.
        g.setColor(Color.gray);
        g.drawLine(0, 0, w - 1, 0);
        g.drawLine(0, 0, 0, h - 1);
        g.setColor(Color.white);
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 0, w - 1, h - 1);
        break;
      case 3:
        g.setColor(c);
        // Each pass draws a one-pixel frame i pixels further in. For example, topWidth 3 gives
        // nested frames at 0, 1 and 2.
        for (int i = 0; i < topWidth; i++) g.drawRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i);
        break;
      case 4:
        g.setColor(c);
        // Each side is a filled band of its own width, and the bands overlap at the corners.
        g.fillRect(0, 0, w, topWidth);
        g.fillRect(0, h - bottomWidth, w, bottomWidth);
        g.fillRect(0, 0, leftWidth, h);
        g.fillRect(w - rightWidth, 0, rightWidth, h);
    }
  }

  /** A raised 3D edge, as on a button. */
  public final void paintRaised(Graphics g, int w, int h) {
    g.setColor(Color.white);
    g.drawLine(0, 0, w - 1, 0);
    g.drawLine(0, 0, 0, h - 1);
    g.setColor(Color.gray);
    g.drawLine(0, h - 1, w - 1, h - 1);
    g.drawLine(w - 1, 0, w - 1, h - 1);
  }
}
