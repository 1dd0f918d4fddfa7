package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start mode" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ModeStrings {

  public static String[] labels;
}
