package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start vnc" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class VncStrings {

  public static String[] labels;
}
