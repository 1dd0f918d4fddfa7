package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start form assist" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class FormAssistStrings {

  public static String[] labels;
}
