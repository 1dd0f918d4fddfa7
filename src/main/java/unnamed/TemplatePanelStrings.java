package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start templatepanel" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class TemplatePanelStrings {

  public static String[] labels;
}
