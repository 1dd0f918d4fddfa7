/*
 * Sets three rendering hints on a Graphics2D from the smoothing flag of the view settings, so a
 * paint switches as a whole between smooth output and fast output.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Zeichenwerkzeug: setzt die Darstellungsqualität nach den Ansichtseinstellungen.
 */
public final class Printer {

  public void applyRenderHints(Graphics2D g) {
    // The flag is read on every call, so a changed setting applies from the next paint.
    boolean smooth = AppServices.viewSettings.smoothing;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        smooth ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    g.setRenderingHint(RenderingHints.KEY_RENDERING,
        smooth ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
  }
}
