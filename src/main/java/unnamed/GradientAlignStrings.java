package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start gradientfill align" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class GradientAlignStrings {

  public static String[] labels;
}
