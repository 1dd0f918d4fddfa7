/*
 * Holds one character of a text block with its color as a packed RGB int, its font and an
 * underline flag, and writes or reads these in one fixed binary order.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Ein Zeichen eines Textblocks mit Farbe, Schrift und Unterstreichung. */
public final class Glyph {
  public char ch;
  public int rgb;
  public Font font;
  public boolean underline;

  public Glyph(char ch, int rgb, Font font, boolean underline) {
    this.ch = ch;
    this.rgb = rgb;
    this.font = font;
    this.underline = underline;
  }

  /**
   * Reads in exactly the order write emits: char, rgb, font name, style, size, underline. Any
   * other order would misread the stream.
   */
  public Glyph(DataInput in) throws IOException {
    this(in.readChar(), in.readInt(), new Font(in.readUTF(), in.readInt(), in.readInt()), in.readBoolean());
  }

  /**
   * The one-int Color constructor ignores the top byte, so the color is always opaque.
   */
  public final Color getColor() { return new Color(rgb); }

  public final void write(DataOutput out) throws IOException {
    out.writeChar(ch);
    out.writeInt(rgb);
    out.writeUTF(font.getName());
    out.writeInt(font.getStyle());
    out.writeInt(font.getSize());
    out.writeBoolean(underline);
  }
}
