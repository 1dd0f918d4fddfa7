package unnamed;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Speichert das aktuelle Projekt in seine Projektdatei.
 */
public final class ProjectSaver {

  /**
   * Ohne Projekt oder Projektdatei geschieht nichts; ein Fehler wird gemeldet, sonst zeigt owner
   * das Projekt neu.
   */
  public static void save(MainWindow owner) {
    Project project = Settings.currentProject();
    if (project == null || project.sourceFile == null) {
      return;
    }
    try {
      ProjectFile.write(project, project.sourceFile);
      // the title, the tree's root and the Details tab show the project's (maybe new) folder
      project.treeModel.nodeChanged(project.rootNode);
      owner.showCurrentProject();
    } catch (IOException e) {
      JOptionPane.showMessageDialog(owner, "Das Projekt konnte nicht in " + project.sourceFile
          + " gespeichert werden:\n" + e.getMessage(), "Speichern", JOptionPane.ERROR_MESSAGE);
    }
  }
}
