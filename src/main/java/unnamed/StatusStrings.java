package unnamed;

/**
 * Beschriftung des Hauptknopfs im Hochladen-Dialog vor und nach dem Lauf.
 */
public final class StatusStrings {

  public static String[] values = new String[10];

  static {
    values[8] = "Anhalten";
    values[9] = "Schließen";
  }
}
