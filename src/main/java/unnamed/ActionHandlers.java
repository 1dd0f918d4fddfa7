package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Erzeugt die Seiten des aktuellen Projekts als Vorschau oder veröffentlicht sie.
 * active is the one the user ran last (the preview at start); the tool bar's ActionItem repeats it.
 */
public final class ActionHandlers {

  public static final ActionHandlers preview = new ActionHandlers(true);
  public static final ActionHandlers publish = new ActionHandlers(false);
  public static ActionHandlers active = preview;

  private final boolean isPreview;
  private File outputDir;

  private ActionHandlers(boolean isPreview) {
    this.isPreview = isPreview;
  }

  public void perform() {
    Project project = Settings.currentProject();
    if (project == null) {
      JOptionPane.showMessageDialog(AppContext.mainWindow, "Es ist kein Projekt geöffnet.",
          isPreview ? "Vorschau" : "Veröffentlichen", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    File dir = new File(project.folder, "prev");
    if (!isPreview) {
      JFileChooser chooser = new JFileChooser(outputDir);
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setDialogTitle("Ausgabeordner wählen");
      if (chooser.showDialog(AppContext.mainWindow, "Veröffentlichen") != JFileChooser.APPROVE_OPTION) return;
      dir = outputDir = chooser.getSelectedFile();
      if (!dir.isDirectory() && !dir.mkdirs()) {
        DemoNotice.showFileAccessError(dir, AppContext.mainWindow);
        return;
      }
    }
    // SitePublisher reads the project back from its file, so the project is saved first.
    if (!project.confirmSave(true, true)) return;
    ProjectSaver.save(AppContext.mainWindow);
    active = this;
    new SitePublisher(project, dir, isPreview, project.info.startIndex, null).start();
  }
}
