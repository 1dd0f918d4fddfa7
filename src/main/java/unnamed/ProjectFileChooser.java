package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Auswahl einer Projektdatei zum Öffnen; merkt sich den zuletzt benutzten Ordner.
 */
public final class ProjectFileChooser {

  private File directory;

  /** Die gewählte Projektdatei, oder null, wenn der Benutzer abbricht. */
  public File getSelection() {
    Project current = Settings.currentProject();
    JFileChooser chooser = new JFileChooser(directory != null ? directory : current != null ? current.folder : null);
    chooser.setFileFilter(ProjectFile.FILTER);
    if (chooser.showOpenDialog(AppContext.mainWindow) != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    directory = chooser.getCurrentDirectory();
    return chooser.getSelectedFile();
  }
}
