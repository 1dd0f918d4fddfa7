package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start texture option" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class TextureOptionStrings {

  public static String[] labels;
}
