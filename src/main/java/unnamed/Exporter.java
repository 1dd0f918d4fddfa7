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
   * Writes the page's name and its items, parents before children, each as Instruction.write
   * gives it, into a gzip file. A failure is reported to the user.
   */
  public void save(UploadFolder module, File file, Project project) {
    try {
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
          new GZIPOutputStream(new FileOutputStream(file))));
      try {
        InstructionList items = module.cloneAll();
        out.writeUTF(project.toString());
        out.writeUTF(module.toString());
        out.writeInt(items.size);
        for (int i = 0; i < items.size; i++) items.get(i).write(out);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      DemoNotice.showFileAccessError(file, AppContext.mainWindow);
    }
  }
}
