package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start alpha condition" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class AlphaConditionStrings {

  public static String[] labels;
}
