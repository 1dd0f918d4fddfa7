package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start chooser names" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ChooserStrings {

  public static String[] labels;
}
