package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start pagepanel" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PagePanelStrings {

  public static String[] labels;
}
