package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start help" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class HelpStrings {

  public static String[] labels;
}
