package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start pattern" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PatternStrings {

  public static String[] labels;
}
