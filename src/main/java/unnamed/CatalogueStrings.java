package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start catalogue" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class CatalogueStrings {

  public static String[] labels;
}
