package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Exportwerkzeug: schreibt eine Seite in eine gewählte Datei.
 */
public final class Exporter {

  /**
   * Writes the page's data file, as the publication writes it for the site (SiteWriter.writePage):
   * its items, parents before children, gzipped. A failure is reported to the user.
   */
  public void save(Page module, File file, Project project) {
    try {
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
          new GZIPOutputStream(new FileOutputStream(file))));
      try {
        AppServices.siteWriter.writeInstructions(out, module.cloneAll(), project, null, null);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      DemoNotice.showFileAccessError(file, AppContext.mainWindow);
    }
  }
}
