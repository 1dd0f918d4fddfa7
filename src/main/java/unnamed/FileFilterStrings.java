package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start file catalogue filter" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class FileFilterStrings {

  public static String[] labels;
}
