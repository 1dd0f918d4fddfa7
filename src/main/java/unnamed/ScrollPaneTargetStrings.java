package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start scrollpane design target" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ScrollPaneTargetStrings {

  public static String[] labels;
}
