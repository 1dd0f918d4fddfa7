package unnamed;

/**
 * Texte des Hochladen-Dialogs (ProgressLogDialog).
 */
public final class UiStrings {

  public static String[] values = new String[31];

  static {
    values[3] = "Hochladen";
    values[4] = "Bereit. Mit Starten beginnt das Hochladen.";
    values[5] = "Alle Dateien wurden hochgeladen.";
    values[6] = "Das Hochladen ist fehlgeschlagen.";
    values[7] = "Übertragung läuft ...";
    values[23] = "Details";
    values[30] = "Abbrechen";
  }
}
