package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start imgeditor" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ImageEditorStrings {

  public static String[] labels;
}
