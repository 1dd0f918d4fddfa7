package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start cpn align" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class CpnAlignStrings {

  public static String[] labels;
}
