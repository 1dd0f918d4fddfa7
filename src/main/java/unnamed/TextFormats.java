package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Register der Textformate: merkt sich die Schriften und Farben aller erzeugten Glyphen und die
 * Textblöcke, die sie enthalten.
 */
public final class TextFormats {
  private Hashtable fonts = new Hashtable();
  private Hashtable colors = new Hashtable();
  private Vector blocks = new Vector();

  public final void registerGlyph(Glyph glyph) {
    if (glyph.font != null) fonts.put(glyph.font, glyph.font);
    colors.put(new Integer(glyph.rgb), new Integer(glyph.rgb));
  }

  public final void registerBlock(TextBlock block) {
    if (!blocks.contains(block)) blocks.add(block);
  }
}
