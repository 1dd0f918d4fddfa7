package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start project props" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class Strings {

  /** [38]-[46] sind die neun Ausrichtungen der Seite (SkinSettings.alignment). */
  public static String[] labels;
}
