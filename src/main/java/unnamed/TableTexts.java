package unnamed;

/**
 * Texte der Filterköpfe in Tabellen.
 */
public final class TableTexts {

  public static String[] text = new String[47];

  static {
    text[46] = "Alle";
  }
}
