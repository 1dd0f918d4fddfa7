package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start cxaction events" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class CxActionEventStrings {

  public static String[] labels;
}
