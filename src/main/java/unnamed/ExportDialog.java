package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Fragt nach dem Ordner, in den Seiten exportiert werden.
 */
public final class ExportDialog {

  private static ExportDialog instance;

  /** The chosen folder, or null when the user cancelled. */
  public File outputFolder;

  private final JFileChooser chooser = new JFileChooser();

  public static ExportDialog getInstance() {
    if (instance == null) instance = new ExportDialog();
    return instance;
  }

  private ExportDialog() {
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle("Seiten exportieren");
  }

  public void prepare() {
    outputFolder = null;
    if (chooser.showDialog(AppContext.mainWindow, "Exportieren") == JFileChooser.APPROVE_OPTION) {
      outputFolder = chooser.getSelectedFile();
    }
  }
}
