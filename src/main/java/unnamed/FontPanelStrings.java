package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start fontpanel" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class FontPanelStrings {

  public static String[] labels;
}
