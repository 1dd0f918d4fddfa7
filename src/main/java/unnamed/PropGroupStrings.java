package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start prop group" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PropGroupStrings {

  public static String[] labels;
}
