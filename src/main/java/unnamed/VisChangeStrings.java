package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start vis change" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class VisChangeStrings {

  public static String[] labels;
}
