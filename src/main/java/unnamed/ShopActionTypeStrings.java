package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start shop action type" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ShopActionTypeStrings {

  public static String[] labels;
}
