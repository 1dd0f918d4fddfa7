package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PublishTest {

  @Test
  void publishWritesTheSiteAndCopiesNoUnchangedMedia() throws Exception {
    Project project = PageBuilderThreadTest.build();
    Page[] pages = project.getPages();
    project.skinSettings.faviconData = new byte[] {0, 0, 1, 0};
    project.skinSettings.soundData = new byte[] {'M', 'T', 'h', 'd'};
    project.skinSettings.soundFileName = "lied.mid";
    File out = new File(project.folder.getParentFile(), "site");
    new SitePublisher(project, out, false, project.info.startIndex, (value, running) -> { }).run();

    assertTrue(new File(out, "index.html").isFile());
    assertTrue(new File(out, "app.html").isFile());
    assertTrue(new File(out, "media/logo.png").isFile());
    assertTrue(new File(out, "media/favicon.ico").isFile());
    assertTrue(new File(out, "media/lied.mid").isFile());
    DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(new File(out, "pub.dat"))));
    assertEquals(project.info.startIndex, in.readInt());
    assertEquals(pages.length, in.readInt());
    for (int i = 0; i < pages.length; i++) {
      int id = pages[i].view.root.getKey(Stackable.KEY_ID).index;
      assertEquals(id, in.readInt());
      String dataFile = in.readUTF();
      assertEquals(pages[i].getDataFileName(), dataFile);
      assertTrue(new File(out, "pages/" + dataFile).isFile(), dataFile);
      assertTrue(new File(out, "scripts/" + id + "_size.html").isFile());
    }
    in.close();
    assertEquals(pages.length, new File(out, "pages").list().length);

    // A media copy with the source's time and length counts as unchanged: it is not copied again.
    File copy = new File(project.folder, "prev/media/logo.png");
    byte[] marked = new byte[(int) copy.length()];
    Files.write(copy.toPath(), marked);
    copy.setLastModified(new File(project.folder, "logo.png").lastModified());
    // The favicon made from the skin keeps its time when unchanged, so its published copy stays.
    File favicon = new File(out, "media/favicon.ico");
    Files.write(favicon.toPath(), new byte[] {9, 9, 9, 9});
    favicon.setLastModified(new File(project.folder, "prev/media/favicon.ico").lastModified());
    new SitePublisher(project, out, false, project.info.startIndex, (value, running) -> { }).run();
    assertArrayEquals(marked, Files.readAllBytes(copy.toPath()));
    assertArrayEquals(new byte[] {9, 9, 9, 9}, Files.readAllBytes(favicon.toPath()));
    assertTrue(new File(out, "index.html").isFile());

    // A run that fails (no page has the start id) says so, copies nothing and hands nothing on.
    boolean[] told = new boolean[1];
    File failed = new File(project.folder.getParentFile(), "failed");
    // On the event thread, as in the tree test, the answer can only run once the box waits.
    SwingUtilities.invokeAndWait(() -> assertTrue(ProjectTreeActionsTest.answer(
        () -> new SitePublisher(project, failed, false, -1, (value, running) -> told[0] = true).run(), JOptionPane.OK_OPTION)));
    assertFalse(told[0]);
    assertFalse(new File(failed, "pages").exists());
  }
}
