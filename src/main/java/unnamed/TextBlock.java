package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Formatierter Text eines Bauteils: eine Folge von Glyphen, '\n' beginnt eine neue Zeile. Zeile 0
 * gibt es immer. length zählt die Glyphen, die zum Text gehören.
 */
public final class TextBlock {

  /** Eine Zeile; alignment 0 links, 1 rechts, 2 zentriert, 3 Blocksatz (links gezeichnet). */
  public static final class Line {
    public byte alignment;
  }

  public int length;
  private Vector glyphs = new Vector();
  private Vector lines = new Vector();

  public TextBlock() {
    lines.add(new Line());
  }

  public TextBlock(DataInput in) throws IOException {
    this();
    int n = in.readInt();
    for (int i = 0; i < n; i++) append(new Glyph(in), false);
    length = in.readInt();
    for (int i = 0; i < lines.size(); i++) getLine(i).alignment = in.readByte();
  }

  public final void write(DataOutput out) throws IOException {
    out.writeInt(glyphs.size());
    for (int i = 0; i < glyphs.size(); i++) getGlyph(i).write(out);
    out.writeInt(length);
    for (int i = 0; i < lines.size(); i++) out.writeByte(getLine(i).alignment);
  }

  public final Line getLine(int index) {
    return (Line) lines.get(index);
  }

  public final Glyph getGlyph(int index) {
    return (Glyph) glyphs.get(index);
  }

  /** Appends a glyph; a line break opens a line with the same alignment. count also counts it in length. */
  public final void append(Glyph glyph, boolean count) {
    glyphs.add(glyph);
    if (glyph.ch == '\n') {
      Line line = new Line();
      line.alignment = getLine(lines.size() - 1).alignment;
      lines.add(line);
    }
    if (count) length++;
  }

  /** Removes all glyphs; line 0 keeps its alignment. */
  public final void clear() {
    glyphs.clear();
    lines.setSize(1);
    length = 0;
  }

  /** Replaces the text, each glyph styled like the first one (or font/rgb when empty). */
  public final void setText(String text, Font font, int rgb) {
    Glyph style = glyphs.isEmpty() ? null : getGlyph(0);
    clear();
    for (int i = 0; i < text.length(); i++) {
      Glyph g = style == null ? new Glyph(text.charAt(i), rgb, font, false)
        : new Glyph(text.charAt(i), style.rgb, style.font, style.underline);
      AppServices.textFormats.registerGlyph(g);
      append(g, true);
    }
    AppServices.textFormats.registerBlock(this);
  }

  public final String getText() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < Math.min(length, glyphs.size()); i++) sb.append(getGlyph(i).ch);
    return sb.toString();
  }

  /** Draws the lines from x,y downwards within width, each with its alignment. */
  public final void paint(Graphics g, int x, int y, int width, Font defaultFont) {
    int end = Math.min(length, glyphs.size()), i = 0;
    for (int l = 0; l < lines.size() && i <= end; l++) {
      int start = i, lineWidth = 0, ascent = 0, descent = 0;
      for (; i < end && getGlyph(i).ch != '\n'; i++) {
        FontMetrics fm = g.getFontMetrics(getGlyph(i).font);
        lineWidth += fm.charWidth(getGlyph(i).ch);
        ascent = Math.max(ascent, fm.getAscent());
        descent = Math.max(descent, fm.getDescent());
      }
      if (start == i) {
        FontMetrics fm = g.getFontMetrics(defaultFont);
        ascent = fm.getAscent();
        descent = fm.getDescent();
      }
      byte align = getLine(l).alignment;
      int cx = x + (align == 1 ? width - lineWidth : align == 2 ? (width - lineWidth) / 2 : 0);
      y += ascent;
      for (int k = start; k < i; k++) {
        Glyph glyph = getGlyph(k);
        g.setFont(glyph.font);
        g.setColor(glyph.getColor());
        g.drawString(String.valueOf(glyph.ch), cx, y);
        int w = g.getFontMetrics().charWidth(glyph.ch);
        if (glyph.underline) g.drawLine(cx, y + 1, cx + w, y + 1);
        cx += w;
      }
      y += descent;
      i++;
    }
  }
}
