/*
 * Reads and writes a project as one binary stream, so read must take every value in exactly the
 * order write puts it there. The stream holds a header, settings, tables, window headers, the
 * project tree, the items of each window, and then the template page number and the active page
 * number. writeItems stores each item after the index of its parent among the earlier items, or -1
 * at the top. readNode and readWindowItems rebuild the views from those indices, which works
 * because parents always come before their children. Groups nest through the recursion of
 * writeNode and readNode.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Die Projektdatei: Kennung, Einstellungen, Erscheinungsbild, Shop, FTP-Zugang, Frames, Metadaten,
 * Dateien, Fenster, der Projektbaum mit Gruppen (Benutzer, Passwörter) und Seiten samt ihrer
 * Elemente, dann die Elemente der Fenster. Elemente stehen vor ihren Kindern, jedes mit der Nummer
 * seines Vaters.
 */
public final class ProjectFile implements Stackable {

  /**
   * Includes the dot; FILTER takes the extension without it.
   */
  public static final String EXTENSION = ".prj";
  public static final FileFilter FILTER = new FileNameExtensionFilter("Projektdateien (*" + EXTENSION + ")",
      EXTENSION.substring(1));

  /**
   * read rejects any file whose first int differs from this value.
   */
  private static final int MAGIC = 0x57505231;
  /**
   * read accepts this version or lower and rejects higher ones.
   */
  private static final short VERSION = 1;

  public static void write(Project project, File file) throws IOException {
    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    // The stream is closed in finally whether or not a write fails.
    try {
      out.writeInt(MAGIC);
      out.writeShort(VERSION);
      out.writeInt(project.info.startIndex);
      out.writeBoolean(project.showHidden);
      // Properties are stored as a string table; read keeps them in a local until init has cleared
      // the project.
      writeTable(out, project.getProperties());
      project.skinSettings.writeTo(out, true);
      project.shopSettings.write(out);
      Server site = project.site;
      // Presence flag: the six server fields follow only when an FTP access is set, and read
      // builds a Server only then.
      out.writeBoolean(site != null);
      if (site != null) {
        out.writeUTF(site.host);
        out.writeInt(site.port);
        out.writeUTF(site.user);
        out.writeUTF(site.password);
        out.writeUTF(site.path);
        out.writeUTF(site.url);
      }
      out.writeInt(project.frames.size());
      for (Enumeration e = project.frames.keys(); e.hasMoreElements();) {
        Object key = e.nextElement();
        FrameInfo frame = (FrameInfo) project.frames.get(key);
        out.writeUTF(key.toString());
        out.writeUTF(frame.source);
        out.writeBoolean(frame.visible);
        writeRectangle(out, frame.bounds);
        out.writeInt(frame.zIndex);
      }
      Hashtable metadata = project.getMetadata();
      out.writeInt(metadata.size());
      // The cast requires Long keys; read restores them as Long.
      for (Enumeration e = metadata.keys(); e.hasMoreElements();) {
        Long id = (Long) e.nextElement();
        out.writeLong(id.longValue());
        out.writeUTF(metadata.get(id).toString());
      }
      writeTable(out, project.getFiles());
      // Window headers come before the tree, so read can build every TreeWindowItem before any
      // page item is attached to a window.
      TreeWindowItem[] windows = project.getItems();
      out.writeInt(windows.length);
      for (int i = 0; i < windows.length; i++) {
        out.writeUTF(windows[i].name);
        out.writeUTF(windows[i].uniqueKey);
        out.writeShort(windows[i].frameId);
        writeRectangle(out, windows[i].bounds);
      }
      writeNode(out, project.rootNode);
      // Each window's items follow in the same order as the headers, because read pairs them by
      // position.
      for (int i = 0; i < windows.length; i++) {
        InstructionList items = new InstructionList(100);
        Map parents = new IdentityHashMap();
        collect(windows[i], null, items, parents);
        writeItems(out, items, parents);
      }
      // Page numbers, or -1 for none; read resolves them only after all pages exist.
      out.writeInt(pageId(project.editor.template));
      out.writeInt(pageId(project.activeModule));
    } finally {
      out.close();
    }
  }

  /**
   * Liest die Datei in das Projekt (alles Bisherige wird ersetzt); mit makeCurrent wird es das
   * aktuelle Projekt. Ist es das ohnehin, zeigt es danach seine neu gelesene Seite.
   */
  public static void read(File file, final Project project, final boolean makeCurrent) throws IOException {
    DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
    try {
      // A file shorter than 6 bytes cannot hold the magic value and the version, so the length
      // test short-circuits before anything is read.
      if (file.length() < 6 || in.readInt() != MAGIC || in.readShort() > VERSION) {
        throw new IOException("Die Datei " + file.getName() + " ist keine Projektdatei.");
      }
      project.sourceFile = file;
      // The folder that holds the file becomes the project folder.
      project.folder = file.getAbsoluteFile().getParentFile();
      int startIndex = in.readInt();
      boolean showHidden = in.readBoolean();
      // Properties and files wait in locals because init below clears both tables.
      Hashtable properties = readTable(in);
      project.skinSettings.readFrom(in);
      project.shopSettings.read(in);
      project.site = in.readBoolean()
          ? new Server(in.readUTF(), in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF()) : null;
      Hashtable frames = new Hashtable();
      for (int n = in.readInt(); n > 0; n--) {
        String key = in.readUTF();
        FrameInfo frame = new FrameInfo();
        frame.source = in.readUTF();
        frame.visible = in.readBoolean();
        frame.bounds = readRectangle(in);
        frame.zIndex = in.readInt();
        frames.put(key, frame);
      }
      Hashtable metadata = new Hashtable();
      for (int n = in.readInt(); n > 0; n--) {
        metadata.put(Long.valueOf(in.readLong()), in.readUTF());
      }
      Hashtable files = readTable(in);
      TreeItemList windows = new TreeItemList(2);
      for (int n = in.readInt(); n > 0; n--) {
        // Name and unique key, written separately, are joined with '|' into the window item's
        // name.
        String name = in.readUTF() + "|" + in.readUTF();
        windows.add(new TreeWindowItem(name, in.readShort(), readRectangle(in)));
      }
      // init resets the old pages, disposes the old windows (the list here is always a new one),
      // clears the tree, files and properties, and installs the tables read so far; an existing
      // ItemFactory is kept.
      project.init(windows, project.skinSettings, frames, metadata,
          project.factory != null ? project.factory : new ItemFactory(), new EventSink());
      project.info.startIndex = startIndex;
      project.showHidden = showHidden;
      project.getProperties().putAll(properties);
      project.getFiles().putAll(files);
      // Pages must exist before window items are read, because readWindowItems searches them for
      // window instances.
      readNode(in, project, project.rootNode);
      for (int i = 0; i < windows.size(); i++) {
        readWindowItems(in, project, windows.get(i));
      }
      project.editor.template = project.getPageById((short) in.readInt());
      Page active = project.getPageById((short) in.readInt());
      // If no active page was stored, the first page becomes active; with no pages it stays null.
      project.activeModule = active != null || project.getModuleCount() == 0 ? active : project.getPages()[0];
    } catch (EOFException e) {
      throw new IOException("Die Projektdatei " + file.getName() + " ist unvollständig.", e);
    } catch (RuntimeException e) {
      throw new IOException("Die Projektdatei " + file.getName() + " ist beschädigt.", e);
    } finally {
      in.close();
    }
    // Reached only when reading fully succeeded and the stream is closed.
    if (makeCurrent) {
      Settings.setCurrentProject(project);
    }
    // After the main window has taken the project (it does so on the event thread) the page is shown.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Checked on the event thread: the page is opened only if this project is still current at
        // that time.
        if (project.activeModule != null && Settings.currentProject() == project) {
          // makeCurrent also serves as the select flag, so the page is selected in the project
          // tree only when the project was made current.
          project.openModule(project.activeModule, makeCurrent);
        }
      }
    });
  }

  /** Öffnet die Projektdatei als aktuelles Projekt; ohne Datei (Auswahl abgebrochen) null. */
  public static Project open(File file) throws IOException {
    // A null file means the chooser was cancelled, so no project is created.
    if (file == null) {
      return null;
    }
    Project project = new Project();
    read(file, project, true);
    return project;
  }

  private static void writeNode(DataOutputStream out, DefaultMutableTreeNode node) throws IOException {
    // readNode loops over this count.
    out.writeInt(node.getChildCount());
    for (int i = 0; i < node.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
      // A boolean tag tells a page (true) from a group (false).
      if (child instanceof PageNode) {
        out.writeBoolean(true);
        InstructionList items = ((PageNode) child).module.listAll();
        Map parents = new IdentityHashMap();
        // The loop starts at 1, so the first item, the page item, gets no parent entry and is
        // written with parent -1.
        for (int k = 1; k < items.size; k++) {
          parents.put(items.get(k), items.get(k).getParentInstruction());
        }
        writeItems(out, items, parents);
      } else {
        out.writeBoolean(false);
        UserGroup group = (UserGroup) child.getUserObject();
        out.writeUTF(group.name);
        out.writeInt(group.usernames.size());
        // Usernames and passwords are written pairwise by index, so both lists must be the same
        // length.
        for (int k = 0; k < group.usernames.size(); k++) {
          out.writeUTF(group.usernames.get(k).toString());
          out.writeUTF(group.passwords.get(k).toString());
        }
        // The group's children follow its header directly.
        writeNode(out, child);
      }
    }
  }

  private static void readNode(DataInputStream in, Project project, DefaultMutableTreeNode node) throws IOException {
    for (int n = in.readInt(); n > 0; n--) {
      if (in.readBoolean()) {
        // Views are indexed like the written items, so a parent index always refers to a view that
        // is already built.
        TreeItemSource[] views = new TreeItemSource[in.readInt()];
        for (int i = 0; i < views.length; i++) {
          int parent = in.readInt();
          Instruction item = Instruction.read(in);
          // Parent -1 creates the page and its node under the current group; every other item goes
          // under the view of its parent.
          views[i] = parent < 0 ? project.addPage(item, node).view : project.addItem(item, views[parent]);
        }
      } else {
        UserGroup group = new UserGroup(in.readUTF());
        for (int k = in.readInt(); k > 0; k--) {
          group.usernames.add(in.readUTF());
          group.passwords.add(in.readUTF());
        }
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(group);
        node.add(child);
        readNode(in, project, child);
      }
    }
    // Listeners are notified once for this node, after all of its children are in place.
    project.treeModel.nodeStructureChanged(node);
  }

  /** Die Elemente des Fensters in Baumordnung, jedes mit seinem Vater (null oben). */
  private static void collect(TreeWindowItem window, Instruction parent, InstructionList items, Map parents) {
    // A null parent asks for the window's top-level items.
    InstructionList children = window.getChildren(parent);
    for (int i = 0; i < children.size; i++) {
      items.add(children.get(i));
      parents.put(children.get(i), parent);
      collect(window, children.get(i), items, parents);
    }
  }

  private static void writeItems(DataOutputStream out, InstructionList items, Map parents) throws IOException {
    // Identity maps compare item objects, not equality, so two equal but distinct items keep
    // separate indices.
    Map index = new IdentityHashMap();
    out.writeInt(items.size);
    for (int i = 0; i < items.size; i++) {
      index.put(items.get(i), Integer.valueOf(i));
      Object parent = index.get(parents.get(items.get(i)));
      // Example: A at the top, B under A and C under B are written with parents -1, 0 and 1; a
      // parent missing from the list also gives -1.
      out.writeInt(parent == null ? -1 : ((Integer) parent).intValue());
      items.get(i).write(out);
    }
  }

  /**
   * Oberste Fensterelemente kommen unter die erste Fensterinstanz (Art 16) der Seiten, die das
   * Fenster zeigt; ohne eine solche nur in den Baum des Fensters.
   */
  private static void readWindowItems(DataInputStream in, Project project, TreeWindowItem window) throws IOException {
    Instruction found = null;
    Page[] pages = project.getPages();
    // Pages are searched in order, and the first item with kind 20 and this window's frame id
    // becomes the target for top-level window items.
    for (int p = 0; p < pages.length && found == null; p++) {
      found = pages[p].findComponent(new ItemKey((byte) 20, window.frameId, (short) -1, window.frameId));
    }
    TreeItemSource instance = found != null ? found.component : null;
    TreeItemSource[] views = new TreeItemSource[in.readInt()];
    for (int i = 0; i < views.length; i++) {
      int parent = in.readInt();
      Instruction item = Instruction.read(in);
      // Nested items, and top-level items when an instance exists, go through addItem; otherwise
      // the item gets a view but is stored only in the window.
      if (parent >= 0 || instance != null) {
        views[i] = project.addItem(item, parent < 0 ? instance : views[parent]);
      } else {
        // A view is still made, so later children can use this index as their parent.
        views[i] = ItemView.create(item);
        window.addItem(item);
      }
    }
  }

  private static int pageId(Page page) {
    // The page item's key index serves as the page number.
    return page == null ? -1 : page.view.root.getKey(KEY_ID).index;
  }

  private static void writeTable(DataOutputStream out, Hashtable table) throws IOException {
    out.writeInt(table.size());
    // Keys and values are written as their toString text, so readTable returns both as String.
    for (Enumeration e = table.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      out.writeUTF(key.toString());
      out.writeUTF(table.get(key).toString());
    }
  }

  private static Hashtable readTable(DataInputStream in) throws IOException {
    Hashtable table = new Hashtable();
    for (int n = in.readInt(); n > 0; n--) {
      table.put(in.readUTF(), in.readUTF());
    }
    return table;
  }

  private static void writeRectangle(DataOutputStream out, Rectangle r) throws IOException {
    // The order is x, y, width, height; readRectangle reads them back in the same order through
    // left-to-right argument evaluation.
    out.writeInt(r.x);
    out.writeInt(r.y);
    out.writeInt(r.width);
    out.writeInt(r.height);
  }

  private static Rectangle readRectangle(DataInputStream in) throws IOException {
    return new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
  }
}
