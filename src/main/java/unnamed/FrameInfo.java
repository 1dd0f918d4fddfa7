package unnamed;

import java.awt.Rectangle;

/**
 * Ein Frame (iframe) der veröffentlichten Seite: Quelle, Sichtbarkeit, Lage und Stapelhöhe.
 */
public final class FrameInfo {

  public String source = "";
  public boolean visible = true;
  public Rectangle bounds = new Rectangle();
  public int zIndex;
}
