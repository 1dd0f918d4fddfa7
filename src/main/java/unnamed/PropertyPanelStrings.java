package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start propertypanel" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PropertyPanelStrings {

  public static String[] labels;
}
