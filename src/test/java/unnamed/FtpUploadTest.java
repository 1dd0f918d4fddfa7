/*
 * Publishes a built project into a local folder, then uploads it several times to an embedded
 * Apache FtpServer whose ftplet counts stores, downloads and disconnects in the static counters.
 * upload() starts an FtpUploader, waits for that run's disconnect and reads the closing status
 * label from the ProgressLogDialog on the event thread. The runs check a full first upload, an
 * unchanged second one with a fresh ChecksumStore, a single changed file, a protected group whose
 * server folder comes from a small HTTP server, and a failing run once that server is gone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.sun.net.httpserver.HttpServer;
import org.apache.commons.codec.digest.Md5Crypt;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.Test;

class FtpUploadTest {

  /**
   * Shared by the ftplet and upload(); they are never reset, so the run numbers passed to upload()
   * count disconnects across the whole test.
   */
  static final AtomicInteger stores = new AtomicInteger(), loads = new AtomicInteger(), quits = new AtomicInteger();

  @Test
  void secondUploadSendsNothingAndAChangedFileGoesAlone() throws Exception {
    Project project = PageBuilderThreadTest.build();
    File site = new File(project.folder, "upload");
    new SitePublisher(project, site, false, project.info.startIndex, (value, running) -> { }).run();

    File home = new File(project.folder.getParentFile(), "home");
    home.mkdirs();
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    // Port 0 lets the system pick a free port; the actual one is read from the listener after the
    // server starts.
    listener.setPort(0);
    factory.addListener("default", listener.createListener());
    UserManager users = new PropertiesUserManagerFactory().createUserManager();
    BaseUser user = new BaseUser();
    user.setName("web");
    user.setPassword("geheim");
    user.setHomeDirectory(home.getAbsolutePath());
    // WritePermission lets the user store files into the home folder.
    user.setAuthorities(Collections.singletonList(new WritePermission()));
    users.save(user);
    factory.setUserManager(users);
    factory.setFtplets(new HashMap<>(Collections.singletonMap("count", new DefaultFtplet() {
      public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws java.io.IOException, org.apache.ftpserver.ftplet.FtpException {
        // Like some servers, no "LIST -a file": a file's entry must come from its folder's list.
        if (request.getCommand().equals("LIST") && request.hasArgument() && !request.getArgument().equals("-a")) {
          session.write(new DefaultFtpReply(550, "No such file or directory."));
          // SKIP keeps the server from handling the refused command after the 550 reply is
          // written.
          return FtpletResult.SKIP;
        }
        return super.beforeCommand(session, request);
      }
      public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) {
        stores.incrementAndGet();
        return FtpletResult.DEFAULT;
      }
      public FtpletResult onDownloadEnd(FtpSession session, FtpRequest request) {
        loads.incrementAndGet();
        return FtpletResult.DEFAULT;
      }
      public FtpletResult onDisconnect(FtpSession session) {
        quits.incrementAndGet();
        return FtpletResult.DEFAULT;
      }
    })));
    FtpServer server = factory.createServer();
    server.start();
    try {
      // The listener bound to port 0 now reports its real port.
      int port = factory.getListener("default").getPort();
      project.site = new Server("localhost", port, "web", "geheim", "/", "http://localhost/");

      // Run 1 sends everything: more than five stores, index.html byte-identical and the pages
      // folder matching in file count.
      assertEquals(UiStrings.values[5], upload(project, site, 1));
      int first = stores.get();
      assertTrue(first > 5, "stored " + first);
      assertArrayEquals(Files.readAllBytes(new File(site, "index.html").toPath()),
          Files.readAllBytes(new File(home, "index.html").toPath()));
      assertEquals(new File(site, "pages").list().length, new File(home, "pages").list().length);
      assertTrue(new File(home, "media/logo.png").isFile());

      // The checksums were saved with the project: a new store still knows the files, nothing is
      // downloaded to compare.
      project.checksumStore = new ChecksumStore(project);
      assertEquals(UiStrings.values[5], upload(project, site, 2));
      // Run 2 stores and downloads nothing, so the decision came from the reloaded checksums
      // alone.
      assertEquals(first, stores.get());
      assertEquals(0, loads.get());

      // Overwriting one published page makes exactly one file differ; run 3 must store only that
      // one.
      File changed = new File(site, "pages").listFiles()[0];
      Files.write(changed.toPath(), "neu".getBytes());
      assertEquals(UiStrings.values[5], upload(project, site, 3));
      assertEquals(first + 1, stores.get());
      assertEquals("neu", new String(Files.readAllBytes(new File(home, "pages/" + changed.getName()).toPath())));

      // A protected group: the helper script gives the server's folder, the password is hashed here.
      ProjectFileTest.addGroup(project);
      // Publishing again after adding the group, so the site folder includes the group's page.
      new SitePublisher(project, site, false, project.info.startIndex, (value, running) -> { }).run();
      ArrayList<String> asked = new ArrayList<>();
      HttpServer web = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
      // Answers every path with the FTP home folder plus a newline, and records each requested
      // URI.
      web.createContext("/", exchange -> {
        asked.add(exchange.getRequestURI().toString());
        byte[] answer = (home.getAbsolutePath() + "\n").getBytes();
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
      });
      web.start();
      // The site URL now points at the helper server, which must be asked exactly once, for
      // /cx_htaccess.php.
      project.site = new Server("localhost", port, "web", "geheim", "/", "http://localhost:" + web.getAddress().getPort() + "/");
      assertEquals(UiStrings.values[5], upload(project, site, 4));
      assertEquals("[/cx_htaccess.php]", asked.toString());
      String[] entry = new String(Files.readAllBytes(new File(home, "intern/.htpwd01").toPath())).trim().split(":", 2);
      assertEquals("anna", entry[0]);
      // apr1Crypt with the stored hash as salt reproduces that hash only if it was made from
      // geheim.
      assertEquals(entry[1], Md5Crypt.apr1Crypt("geheim", entry[1]));
      assertTrue(new String(Files.readAllBytes(new File(home, "intern/.htaccess").toPath()))
          .contains("AuthUserFile " + home.getAbsolutePath() + "/intern/.htpwd01"));
      // Without the server's folder the group cannot be protected: the upload fails.
      web.stop(0);
      assertEquals(UiStrings.values[6], upload(project, site, 5));
    } finally {
      // Stops the FTP server even when an assertion fails.
      server.stop();
    }
  }

  /** Runs one upload and returns the dialog's closing status text. */
  private static String upload(Project project, File site, int run) throws Exception {
    // The last argument is an empty Runnable; the end of the upload is detected below through the
    // disconnect counter instead.
    new FtpUploader().start(project, false, false, site, project.site, project.site.path, () -> { });
    // Polls every 100 ms for up to 60 seconds before failing.
    long end = System.currentTimeMillis() + 60000;
    String[] status = new String[1];
    while (System.currentTimeMillis() < end) {
      Thread.sleep(100);
      // A run counts as ended only once at least run disconnects have been seen, since the counter
      // also holds all earlier runs.
      if (quits.get() < run) continue;
      // Swing components are read on the event thread; a null status means neither closing text is
      // shown yet, so polling continues.
      SwingUtilities.invokeAndWait(() -> status[0] = statusText(ProgressLogDialog.getInstance()));
      if (status[0] != null) return status[0];
    }
    throw new AssertionError("upload " + run + " did not end");
  }

  /**
   * Depth-first search of the component tree for a JLabel showing either closing text. A label
   * with other text is passed over and its nested components are searched; null if none is found.
   */
  private static String statusText(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JLabel) {
        String t = ((JLabel) child).getText();
        if (UiStrings.values[5].equals(t) || UiStrings.values[6].equals(t)) return t;
      }
      if (child instanceof Container) {
        String t = statusText((Container) child);
        if (t != null) return t;
      }
    }
    return null;
  }
}
