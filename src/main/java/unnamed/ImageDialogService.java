package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Open dialog for image files; keeps the last folder between calls.
 */
public final class ImageDialogService {

  private static ImageDialogService instance;
  private JFileChooser chooser;

  public static ImageDialogService instance() {
    if (instance == null) {
      instance = new ImageDialogService();
    }
    return instance;
  }

  /**
   * Returns the chosen file, or null when the dialog was cancelled.
   */
  public File pickFile(Component parent) {
    if (chooser == null) {
      chooser = new JFileChooser();
      chooser.setFileFilter(new FileNameExtensionFilter("Bilder (gif, jpg, png, bmp, ico)",
         "gif", "jpg", "jpeg", "png", "bmp", "ico"));
    }
    if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
      return chooser.getSelectedFile();
    }
    return null;
  }
}
