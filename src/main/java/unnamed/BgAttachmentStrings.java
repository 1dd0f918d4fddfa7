package unnamed;

/**
 * Einträge aus dem Abschnitt "#start bgt attachment" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class BgAttachmentStrings {

  public static String[] labels;
  /** CSS-Werte für background-attachment. */
  public static String[] cssValues;
}
