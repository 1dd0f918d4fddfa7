package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Save dialog for exporting a page to a file.
 */
public final class FileChooserHelper {

  private static FileChooserHelper instance;
  private JFileChooser chooser;

  public static FileChooserHelper getInstance() {
    if (instance == null) {
      instance = new FileChooserHelper();
    }
    return instance;
  }

  /**
   * Returns the chosen file, or null when the dialog was cancelled.
   */
  public File chooseSaveFile(Component parent) {
    if (chooser == null) {
      chooser = new JFileChooser();
    }
    if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile();
    }
    return null;
  }
}
