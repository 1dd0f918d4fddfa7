package unnamed;

/**
 * Angaben zum Projekt; startIndex ist die Nummer der Startseite (als index.html veröffentlicht).
 */
public final class ProjectInfo {

  public int startIndex;
}
