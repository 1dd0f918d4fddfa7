package unnamed;

/**
 * Einträge aus dem Abschnitt "#start link type" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class LinkTypeStrings {

  public static String[] labels;
  public static String[] values;
}
