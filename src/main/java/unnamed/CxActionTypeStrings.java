package unnamed;

/**
 * Einträge aus dem Abschnitt "#start cxaction types" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class CxActionTypeStrings {

  public static String[] labels;
  public static String[] values;
}
