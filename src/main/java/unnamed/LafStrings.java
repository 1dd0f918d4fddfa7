package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start laf" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class LafStrings {

  public static String[] labels;
}
