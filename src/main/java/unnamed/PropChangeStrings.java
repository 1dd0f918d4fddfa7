package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start propchange" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PropChangeStrings {

  public static String[] labels;
}
