package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start border type" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class BorderTypeStrings {

  public static String[] labels;
}
