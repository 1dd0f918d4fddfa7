/*
 * Fills a fixed table of 31 German upload-dialog texts once, when the class loads.
 */
package unnamed;

/**
 * Texte des Hochladen-Dialogs (ProgressLogDialog).
 */
public final class UiStrings {

  /**
   * Only indices 3 to 7, 23 and 30 are filled; every other slot stays null.
   */
  public static String[] values = new String[31];

  static {
    values[3] = "Hochladen";
    values[4] = "Die Dateien werden hochgeladen ...";
    values[5] = "Alle Dateien wurden hochgeladen.";
    values[6] = "Das Hochladen ist fehlgeschlagen.";
    values[7] = "Wird nach der laufenden Datei angehalten ...";
    values[23] = "Details";
    values[30] = "Abbrechen";
  }
}
