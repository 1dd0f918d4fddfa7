package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start arrange" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ArrangeStrings {

  public static String[] labels;
}
