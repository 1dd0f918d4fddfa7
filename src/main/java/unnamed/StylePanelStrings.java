package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start stylepanel" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class StylePanelStrings {

  public static String[] labels;
}
