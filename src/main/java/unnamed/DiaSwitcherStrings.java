package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start dia switcher" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class DiaSwitcherStrings {

  public static String[] labels;
}
