package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Ein Website-Projekt: seine Seiten (im Projektbaum, auch in Benutzergruppen), die Fenster, das
 * Erscheinungsbild, Frames, Metadaten, Dateien und die Angaben für Shop und Upload.
 */
public final class Project implements Stackable {

  /** Eigenschaft mit dem Pfad des Bildes für den Rückruf-Dialog. */
  public static Object callIconKey = "callicon";

  public File sourceFile;
  public File folder;
  public SkinSettings skinSettings = new SkinSettings();
  public ShopSettings shopSettings = new ShopSettings();
  /** ItemKey-Text -> FrameInfo. */
  public Hashtable frames = new Hashtable();
  public ItemFactory factory;
  public ChecksumStore checksumStore = new ChecksumStore(this);
  /** Der FTP-Zugang; null, bis er angegeben wird. */
  public Server site;
  public ProjectInfo info = new ProjectInfo();
  /** Vorgaben für neue Seiten. */
  public PageOptions editor = new PageOptions(null);
  public Page activeModule;
  public boolean showHidden;

  public DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(this);
  public DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

  private TreeItemList windows = new TreeItemList(0);
  /** Long -> Text. */
  private Hashtable metadata = new Hashtable();
  private Vector pages = new Vector();
  /** Schlüssel -> Dateiname. */
  private Hashtable files = new Hashtable();
  private Properties properties = new Properties();

  /** Beginnt das Projekt neu mit diesen Fenstern, Einstellungen und Tabellen, ohne Seiten. */
  public final void init(TreeItemList windows, SkinSettings skin, Hashtable frames, Hashtable metadata,
      ItemFactory factory, EventSink events) {
    for (int i = 0; i < pages.size(); i++) {
      ((Page) pages.get(i)).reset();
    }
    pages.clear();
    if (windows != this.windows) {
      TreeWindowItem[] old = this.windows.toArray();
      for (int i = 0; i < old.length; i++) {
        old[i].dispose();
      }
    }
    rootNode.removeAllChildren();
    treeModel.nodeStructureChanged(rootNode);
    files.clear();
    properties.clear();
    activeModule = null;
    editor.template = null;
    this.windows = windows;
    this.skinSettings = skin;
    this.frames = frames;
    this.metadata = metadata;
    this.factory = factory;
    factory.project = this;
  }

  /** Legt die Seite pn an: Seitenelement mit Schlüssel (0, pn, pn, -1), Ansicht und Baumknoten. */
  public final TreeItemSource addPage(Dimension size, String name, short pn) {
    Instruction root = new Instruction(new ItemKey((byte) 0, pn, pn, (short) -1),
        new ItemKey((byte) 0, -1, (short) -1, (short) -1), name, new Rectangle(0, 0, size.width, size.height));
    DefaultMutableTreeNode parent = rootNode;
    DefaultMutableTreeNode selected;
    // A new page goes into the user group selected in this project's tree.
    if (AppContext.treeView != null && (selected = AppContext.treeView.getSelectedTreeNode()) != null
        && selected.getUserObject() instanceof UserGroup && selected.getRoot() == rootNode) {
      parent = selected;
    }
    return addPage(root, parent).view;
  }

  final Page addPage(Instruction root, DefaultMutableTreeNode parent) {
    Page page = new Page(new PageView(root));
    page.currentNode = new PageNode(page);
    parent.add(page.currentNode);
    treeModel.nodeStructureChanged(parent);
    pages.add(page);
    return page;
  }

  /**
   * Gibt dem Element eine Ansicht unter parent und hängt es in den Baum: Fensterelemente (Besitzer
   * ein Fenster oder mit Fensternummer) in ihr Fenster, die anderen in die Seite des Besitzers.
   */
  public final TreeItemSource addItem(Instruction item, TreeItemSource parent) {
    TreeItemSource view = ItemView.create(item);
    ItemKey owner = item.getKey(KEY_OWNER);
    if (owner.kind == 20 || owner.kind == 16 || owner.frameId >= 0) {
      windowById(item.getKey(KEY_ID).frameId).attachNode(view, parent);
    } else {
      getPageById(owner.page).insertChild(view, parent);
    }
    (parent.body != null ? parent.body : parent).add(view, 0);
    return view;
  }

  public final void registerFile(String key, String fileName) {
    files.put(key, fileName);
  }

  public final Page[] getPages() {
    return (Page[]) pages.toArray(new Page[pages.size()]);
  }

  public final Hashtable getMetadata() {
    return metadata;
  }

  public final TreeWindowItem[] getItems() {
    return windows.toArray();
  }

  /** Die registrierten Dateien des Projekts. */
  public final String[] getReferencedFiles() {
    return (String[]) new Vector(files.values()).toArray(new String[files.size()]);
  }

  final Hashtable getFiles() {
    return files;
  }

  /** Ob die Datei im Projektordner liegt. */
  public final boolean containsFile(File file) {
    try {
      return folder != null && file.isFile()
          && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /** Die Seite mit dieser Nummer (Index des Seitenschlüssels), oder null. */
  public final Page getPageById(short id) {
    for (int i = 0; i < pages.size(); i++) {
      Page page = (Page) pages.get(i);
      if (page.view.root.getKey(KEY_ID).index == id) {
        return page;
      }
    }
    return null;
  }

  public final TreeWindowItem windowById(short frameId) {
    for (int i = 0; i < windows.size(); i++) {
      if (windows.get(i).frameId == frameId) {
        return windows.get(i);
      }
    }
    return null;
  }

  /** Ob eine Benutzergruppe Benutzer hat, ihr Ordner also geschützt wird. */
  public final boolean protectsFolders() {
    Vector groups = allGroups();
    for (int i = 0; i < groups.size(); i++) {
      if (((UserGroup) groups.get(i)).usernames.size() > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Die Gruppen auf oberster Ebene, deren Ordner hochgeladen werden: mit selectAll alle, sonst nur
   * die, unter denen Seiten liegen.
   */
  public final Vector userGroups(boolean selectAll) {
    Vector result = new Vector();
    for (int i = 0; i < rootNode.getChildCount(); i++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getChildAt(i);
      if (node.getUserObject() instanceof UserGroup && (selectAll || hasPages(node))) {
        result.add(node.getUserObject());
      }
    }
    return result;
  }

  private static boolean hasPages(DefaultMutableTreeNode node) {
    for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements();) {
      if (e.nextElement() instanceof PageNode) {
        return true;
      }
    }
    return false;
  }

  private Vector allGroups() {
    Vector result = new Vector();
    for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
      Object user = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
      if (user instanceof UserGroup) {
        result.add(user);
      }
    }
    return result;
  }

  /** Die Namen aller Dateien, die das Projekt verwendet (registrierte, Bilder, Hintergrund, Klang). */
  public final ArrayList mediaNames() {
    ArrayList names = new ArrayList(files.values());
    for (int i = 0; i < pages.size(); i++) {
      addImageNames(names, ((Page) pages.get(i)).listAll());
    }
    for (int i = 0; i < windows.size(); i++) {
      addImageNames(names, windows.get(i).getFlatItems());
    }
    String[] skinFiles = {skinSettings.backgroundImageName, skinSettings.soundFileName};
    for (int i = 0; i < skinFiles.length; i++) {
      if (skinFiles[i].length() > 0 && !names.contains(skinFiles[i])) {
        names.add(skinFiles[i]);
      }
    }
    return names;
  }

  private static void addImageNames(ArrayList names, InstructionList items) {
    for (int i = 0; i < items.size; i++) {
      String name = items.get(i).getString(IMAGE_FILE);
      if (name != null && !names.contains(name)) {
        names.add(name);
      }
    }
  }

  public final boolean isAllowedFile(String name) {
    return AppState.isPublishable(name) || mediaNames().contains(name);
  }

  /**
   * Vor dem Speichern: hat das Projekt noch keine Datei und askFile ist gesetzt, wählt der Benutzer
   * eine (der Projektordner wird ihr Ordner; benutzte Dateien werden mitkopiert); mit
   * confirmOverwrite muss er das Überschreiben einer vorhandenen Datei bestätigen. false, wenn er
   * abbricht.
   */
  public final boolean confirmSave(boolean askFile, boolean confirmOverwrite) {
    if (sourceFile != null || !askFile) {
      return true;
    }
    JFileChooser chooser = new JFileChooser(folder);
    chooser.setFileFilter(ProjectFile.FILTER);
    chooser.setSelectedFile(new File(folder, toString() + ProjectFile.EXTENSION));
    if (chooser.showSaveDialog(AppContext.mainWindow) != JFileChooser.APPROVE_OPTION) {
      return false;
    }
    File file = chooser.getSelectedFile();
    if (!file.getName().endsWith(ProjectFile.EXTENSION)) {
      file = new File(file.getParentFile(), file.getName() + ProjectFile.EXTENSION);
    }
    if (confirmOverwrite && file.exists() && JOptionPane.showConfirmDialog(AppContext.mainWindow,
        "Die Datei " + file.getName() + " besteht bereits. Überschreiben?", "Speichern",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
      return false;
    }
    File newFolder = file.getAbsoluteFile().getParentFile();
    if (!newFolder.isDirectory() && !newFolder.mkdirs()) {
      DemoNotice.showFileAccessError(newFolder, AppContext.mainWindow);
      return false;
    }
    if (folder != null && !newFolder.equals(folder.getAbsoluteFile())) {
      ArrayList names = mediaNames();
      for (int i = 0; i < names.size(); i++) {
        File from = new File(folder, names.get(i).toString());
        File to = new File(newFolder, names.get(i).toString());
        if (from.isFile() && !to.exists()) {
          SitePublisher.copyFile(from, to);
          if (to.length() != from.length()) {
            JOptionPane.showMessageDialog(AppContext.mainWindow, "Die Datei " + from + " konnte nicht kopiert werden.",
                "Speichern", JOptionPane.WARNING_MESSAGE);
          }
        }
      }
    }
    folder = newFolder;
    sourceFile = file;
    return true;
  }

  public final void setProperty(String key, String value) {
    properties.setProperty(key, value);
  }

  public final void removeProperty(String key) {
    properties.remove(key);
  }

  final Properties getProperties() {
    return properties;
  }

  /** Eine neue Gruppe wurde unter parent angehängt. */
  public final void groupAdded(DefaultMutableTreeNode parent) {
    treeModel.nodeStructureChanged(parent);
  }

  /** Löscht die Gruppe; ihre Seiten und Untergruppen rücken an ihre Stelle. */
  public final void deleteGroup(DefaultMutableTreeNode group) {
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) group.getParent();
    int index = parent.getIndex(group);
    parent.remove(group);
    while (group.getChildCount() > 0) {
      parent.insert((DefaultMutableTreeNode) group.getChildAt(0), index++);
    }
    treeModel.nodeStructureChanged(parent);
  }

  /** Entfernt die Seite; war sie geöffnet und show gesetzt, wird die erste übrige geöffnet. */
  public final void removeModule(Page module, boolean show) {
    pages.remove(module);
    // without its start page the site starts at the first page left
    if (info.startIndex == module.view.root.getKey(KEY_ID).index && pages.size() > 0) {
      info.startIndex = ((Page) pages.get(0)).view.root.getKey(KEY_ID).index;
    }
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) module.currentNode.getParent();
    parent.remove(module.currentNode);
    treeModel.nodeStructureChanged(parent);
    if (editor.template == module) {
      editor.template = null;
    }
    module.reset();
    if (activeModule == module) {
      activeModule = null;
      if (show && pages.size() > 0) {
        openModule((Page) pages.get(0), true);
      }
    }
  }

  public final int getModuleCount() {
    return pages.size();
  }

  /** Zeigt die Seite auf der Arbeitsfläche und ihren Elementbaum; mit select auch im Projektbaum. */
  public final void openModule(Page module, boolean select) {
    activeModule = module;
    module.updateUndoRedoState();
    if (AppContext.canvas != null) {
      AppContext.canvas.showPage(module);
    }
    if (AppContext.treeView != null) {
      module.refreshTree();
      if (select) {
        AppContext.treeView.selectNode(module.currentNode);
      }
    }
  }

  public final void setShowHidden(boolean showHidden) {
    this.showHidden = showHidden;
    if (AppContext.canvas != null) {
      AppContext.canvas.repaint();
    }
  }

  public final String toString() {
    return folder != null ? folder.getName() : "Neues Projekt";
  }
}
