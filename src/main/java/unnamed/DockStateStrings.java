package unnamed;

import javax.swing.Icon;

/**
 * Einträge aus dem Abschnitt "#start dock state" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class DockStateStrings {

  public static String[] labels;
  public static Icon[] icons;
}
