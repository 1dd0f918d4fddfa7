package unnamed;

/**
 * The current project and what the user has chosen in it.
 */
public final class Settings {

  private static Project project;

  public static Selection selection;
  public static ProjectFileChooser projectFileChooser;
  /** The component type the next click on the page inserts. */
  public static byte selectedType = -1;
  /** Component kinds whose content opens in view mode 3. */
  public static boolean[] contentViewLevels = new boolean[25];

  public static Project currentProject() {
    return project;
  }

  public static void setCurrentProject(Project p) {
    project = p;
    AppContext.skinSettings = p == null ? null : p.skinSettings;
    if (AppContext.mainWindow != null) {
      AppContext.mainWindow.showCurrentProject();
    }
  }
}
