package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start action dialog" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ActionDialogStrings {

  public static String[] labels;
}
