package unnamed;

/**
 * Einträge aus dem Abschnitt "#start bgt repeat" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class BgRepeatStrings {

  public static String[] labels;
  /** CSS-Werte für background-repeat. */
  public static String[] cssValues;
}
