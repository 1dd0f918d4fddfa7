package unnamed;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The built-in preview: shows the index.html of the project's prev folder in a window of its own.
 */
public final class PreviewLauncher {

  private static PreviewLauncher instance;

  public static synchronized PreviewLauncher getInstance() {
    if(instance == null)
      instance = new PreviewLauncher();
    return instance;
  }

  /** Failures are printed. */
  public final void launch(Project project) {
    File index = new File(new File(project.folder, "prev"), "index.html");
    try {
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setPage(index.toURI().toURL());
      JFrame frame = new JFrame(project.toString());
      frame.getContentPane().add(new JScrollPane(pane));
      frame.setSize(800, 600);
      frame.setLocationRelativeTo(AppContext.mainWindow);
      frame.setVisible(true);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
