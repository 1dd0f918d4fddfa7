package unnamed;

/**
 * Einträge aus dem Abschnitt "#start menu" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class MenuStrings {

  public static String[] labels;
  public static char[] mnemonics;
}
