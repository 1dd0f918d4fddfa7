package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start parser" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ParserStrings {

  public static String[] labels;
}
