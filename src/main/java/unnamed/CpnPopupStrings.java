package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start popup cpn" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class CpnPopupStrings {

  public static String[] labels;
}
