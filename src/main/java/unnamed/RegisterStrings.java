package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start register" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class RegisterStrings {

  public static String[] labels;
}
