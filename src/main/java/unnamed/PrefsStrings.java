package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start prefs" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PrefsStrings {

  public static String[] labels;
}
