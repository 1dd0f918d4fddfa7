package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.SwingUtilities;

/** Wires the program's services once for the tests (settings in a temporary file, demo version). */
final class TestSupport {

  private static boolean started;

  static synchronized void start() {
    if (started) return;
    started = true;
    try {
      File settings = File.createTempFile("settings", ".properties");
      settings.delete();
      settings.deleteOnExit();
      ViewSettings.file = settings;
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          try {
            MainWindow.startServices();
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          // A window (never shown) gives dialogs an owner and images a graphics configuration.
          if (!GraphicsEnvironment.isHeadless()) new MainWindow();
        }
      });
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
