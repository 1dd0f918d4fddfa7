/*
 * Holds a site's appearance and header metadata and serialises it with writeTo and readFrom. Both
 * directions depend on the private texts and colors arrays: writeTo writes their values in order,
 * while readFrom uses only their lengths (19 strings, 8 colours) and then assigns each index by
 * hand. A field added to either array therefore needs a matching assignment in readFrom. After the
 * fixed part come three length-prefixed byte blocks for background image, sound and favicon.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Erscheinungsbild und Kopfangaben einer Website: Hintergrund, Farben der Bildlaufleisten,
 * Ausrichtung der Seite (38..46), Hintergrundbild, Klang, Favicon und die Meta-Angaben. Leere
 * Felder heißen "keine Angabe"; keines ist null.
 */
public final class SkinSettings {

  public Color backgroundColor = Color.gray;
  public Color scrollbarFaceColor = new Color(0xd2, 0xd2, 0xd2);
  public Color scrollbarHighlightColor = new Color(0xff, 0xff, 0xff);
  public Color scrollbar3dLightColor = new Color(0xd2, 0xd2, 0xd2);
  public Color scrollbarDarkShadowColor = new Color(0x00, 0x00, 0x00);
  public Color scrollbarShadowColor = new Color(0x82, 0x82, 0x82);
  public Color scrollbarArrowColor = new Color(0x00, 0x00, 0x00);
  public Color scrollbarTrackColor = new Color(0xf0, 0xf0, 0xf0);
  /** 38 = Mitte. */
  public byte alignment = 38;
  public byte[] backgroundImageData = new byte[0];
  public String backgroundImageName = "";
  public byte backgroundRepeat = 0;
  public byte backgroundAttachment = 0;
  public byte backgroundPosition = 2;
  public byte[] soundData = new byte[0];
  public String soundFileName = "";
  public byte[] faviconData = new byte[0];

  public String title = "";
  public String generator = "";
  public String author = "";
  public String publisher = "";
  public String copyright = "";
  public String description = "";
  public String keywords = "";
  public String language = "de";
  public String refreshDelay = "";
  public String refreshUrl = "";
  public String revisitUnit = "days";
  public String siteUrl = "";
  public int revisitAfter;
  public boolean allowIndex = true;
  public boolean allowFollow = true;
  public boolean noCache;
  public Calendar date = Calendar.getInstance();

  public String header = "";
  public String footer = "";
  public String prefix = "";
  public String suffix = "";
  public String secret = new String(AppState.getSecret());

  /**
   * Besides storing the colour, this repaints AppContext.canvas when one exists, so the change
   * shows at once; assigning backgroundColor directly skips that repaint.
   */
  public final void setBackgroundColor(Color color) {
    backgroundColor = color;
    if (AppContext.canvas != null) {
      AppContext.canvas.repaint();
    }
  }

  /**
   * This order is both the stream order of writeTo and the index order readFrom assigns from; a
   * new array is built on each call, holding the field values of that moment.
   */
  private String[] texts() {
    return new String[] {title, generator, author, publisher, copyright, description, keywords, language,
        refreshDelay, refreshUrl, revisitUnit, siteUrl, header, footer, prefix, suffix, secret,
        backgroundImageName, soundFileName};
  }

  private Color[] colors() {
    return new Color[] {backgroundColor, scrollbarFaceColor, scrollbarHighlightColor, scrollbar3dLightColor,
        scrollbarDarkShadowColor, scrollbarShadowColor, scrollbarArrowColor, scrollbarTrackColor};
  }

  /**
   * Schreibt alle Einstellungen; ohne withData bleiben Bild-, Klang- und Favicon-Daten leer (die
   * Namen stehen trotzdem darin).
   */
  public final void writeTo(DataOutputStream out, boolean withData) throws IOException {
    String[] texts = texts();
    for (int i = 0; i < texts.length; i++) {
      out.writeUTF(texts[i]);
    }
    Color[] colors = colors();
    for (int i = 0; i < colors.length; i++) {
      out.writeInt(colors[i].getRGB());
    }
    out.writeByte(alignment);
    out.writeByte(backgroundRepeat);
    out.writeByte(backgroundAttachment);
    out.writeByte(backgroundPosition);
    out.writeInt(revisitAfter);
    out.writeBoolean(allowIndex);
    out.writeBoolean(allowFollow);
    out.writeBoolean(noCache);
    // The date travels as epoch milliseconds; readFrom rebuilds it in a fresh Calendar of the
    // default time zone.
    out.writeLong(date.getTimeInMillis());
    byte[][] data = {backgroundImageData, soundData, faviconData};
    for (int i = 0; i < data.length; i++) {
      // Without withData each block is written as length 0 with no bytes, so readFrom restores
      // empty arrays rather than null while the file names still arrive through texts. Example: a
      // 1200-byte image gives the int 1200 followed by 1200 bytes, or just the int 0.
      out.writeInt(withData ? data[i].length : 0);
      if (withData) {
        out.write(data[i]);
      }
    }
  }

  /** Liest, was writeTo geschrieben hat, in diese Einstellungen. */
  public final void readFrom(DataInput in) throws IOException {
    // Only the length of texts() is used here; the values it returns are discarded.
    String[] t = new String[texts().length];
    for (int i = 0; i < t.length; i++) {
      t[i] = in.readUTF();
    }
    title = t[0]; generator = t[1]; author = t[2]; publisher = t[3]; copyright = t[4]; description = t[5];
    keywords = t[6]; language = t[7]; refreshDelay = t[8]; refreshUrl = t[9]; revisitUnit = t[10];
    siteUrl = t[11]; header = t[12]; footer = t[13]; prefix = t[14]; suffix = t[15]; secret = t[16];
    backgroundImageName = t[17]; soundFileName = t[18];
    Color[] c = new Color[colors().length];
    for (int i = 0; i < c.length; i++) {
      // As in writeTo, hasAlpha true keeps the alpha byte of each stored ARGB int.
      c[i] = new Color(in.readInt(), true);
    }
    backgroundColor = c[0]; scrollbarFaceColor = c[1]; scrollbarHighlightColor = c[2]; scrollbar3dLightColor = c[3];
    scrollbarDarkShadowColor = c[4]; scrollbarShadowColor = c[5]; scrollbarArrowColor = c[6]; scrollbarTrackColor = c[7];
    alignment = in.readByte();
    backgroundRepeat = in.readByte();
    backgroundAttachment = in.readByte();
    backgroundPosition = in.readByte();
    revisitAfter = in.readInt();
    allowIndex = in.readBoolean();
    allowFollow = in.readBoolean();
    noCache = in.readBoolean();
    date = Calendar.getInstance();
    date.setTimeInMillis(in.readLong());
    backgroundImageData = readData(in);
    soundData = readData(in);
    faviconData = readData(in);
  }

  /**
   * readFully waits until the whole block has arrived and throws EOFException if the stream ends
   * first; a negative stored length makes the array allocation throw NegativeArraySizeException.
   */
  private static byte[] readData(DataInput in) throws IOException {
    byte[] data = new byte[in.readInt()];
    in.readFully(data);
    return data;
  }
}
