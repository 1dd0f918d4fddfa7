package unnamed;

/**
 * Einträge aus dem Abschnitt "#start bgt position" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class BgPositionStrings {

  public static String[] labels;
  /** CSS-Werte für background-position. */
  public static String[] cssValues;
}
