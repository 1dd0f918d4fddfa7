package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens files and addresses in the system browser, or runs the browser command from the
 * configuration.
 */
public final class Browser {

  public static final Browser launcher = new Browser();

  /**
   * Runs the configured browser command with the address, or else shows it in the system browser;
   * failures are printed.
   */
  public final void open(String url) {
    try {
      String browserPath = AppServices.viewSettings.browserPath;
      if(!browserPath.equals("0") && !browserPath.equals("1")) {
        runCommand(browserPath+" "+url);
        return;
      }
      Desktop.getDesktop().browse(new URI(url));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /** Opens the file with the program the system has for it; failures are printed. */
  public static void openFile(String path) {
    try {
      Desktop.getDesktop().open(new File(path));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /** Runs the command line (program and arguments separated by blanks). */
  public static Process runCommand(String cmdLine) throws IOException {
    return Runtime.getRuntime().exec(cmdLine);
  }
}
