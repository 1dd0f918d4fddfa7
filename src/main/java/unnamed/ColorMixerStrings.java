package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start colormixer" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ColorMixerStrings {

  public static String[] labels;
}
