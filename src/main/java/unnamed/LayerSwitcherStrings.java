package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start layer switcher" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class LayerSwitcherStrings {

  public static String[] labels;
}
