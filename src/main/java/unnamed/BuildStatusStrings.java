package unnamed;

/**
 * Statustexte der Fortschrittsanzeige beim Erstellen der Website.
 */
public final class BuildStatusStrings {

  public static String[] names = new String[15];

  static {
    names[13] = "Die Website wird erstellt ...";
    names[14] = "Die Vorschau wird erstellt ...";
  }
}
