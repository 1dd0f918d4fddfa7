package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start projectmanagement" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class ProjectManagementStrings {

  public static String[] labels;
}
