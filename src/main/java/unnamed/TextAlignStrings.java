package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start text align" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class TextAlignStrings {

  public static String[] labels;
}
