package unnamed;

import java.awt.Color;

/**
 * Eine Zeile der Meldungsliste mit ihrer Farbe.
 */
public final class MessageItem
{ public final String text;
  public final Color color;

  public MessageItem(String text, Color color)
  { this.text=text; this.color=color; }

  public String toString()
  { return(text); }
}
