package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start shop" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ShopStrings {

  public static String[] labels;
}
