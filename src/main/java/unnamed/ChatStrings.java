package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start chat" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ChatStrings {

  public static String[] labels;
}
