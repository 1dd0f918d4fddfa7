package unnamed;

import javax.swing.Icon;

/**
 * Einträge aus dem Abschnitt "#start button layer" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ButtonLayerStrings {

  public static String[] labels;
  public static Icon[] icons;
}
