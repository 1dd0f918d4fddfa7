/*
 * Starts the program and builds its main frame. main runs on the event thread and calls
 * startServices first, which fills the static holders. Only then does the constructor run, and it
 * reads many of those holders: the project manager's menus and undo items, Panels, the tree view,
 * the canvas and viewSettings. Menu items mostly hand their work to those services.
 * showCurrentProject brings title, status, tree and first page up to date with the current
 * project. newPage adds a page that copies size, background and window instances from a template
 * page, and exit saves the view settings before ending the VM.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Das Hauptfenster: Menüs, Werkzeugleiste, Projektbaum und Arbeitsfläche.
 */
public final class MainWindow extends JFrame implements Stackable {

  /**
   * Used alone as the frame title, as the suffix after the project name, and as the title of
   * message dialogs.
   */
  private static final String TITLE = "Website-Editor";
  /**
   * Set by the constructor; getInstance returns null until the frame exists.
   */
  private static MainWindow instance;

  /** The screen configuration compatible images are made for. */
  public GraphicsConfiguration graphicsConfig;

  /**
   * Shows in the bottom panel whether the demo or the full version runs; showCurrentProject sets
   * its text.
   */
  private final JLabel status = new JLabel();

  public static void main(String[] args) throws Exception {
    // main blocks until services and windows exist; if startServices throws, an error dialog shows
    // and the VM exits with status 1 before any window is made.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          startServices();
        } catch (Exception e) {
          e.printStackTrace();
          JOptionPane.showMessageDialog(null, "Das Programm kann nicht starten: " + e,
              TITLE, JOptionPane.ERROR_MESSAGE);
          System.exit(1);
        }
        new MainWindow().setVisible(true);
        // The splash is shown after the frame is built; showCurrentProject hides it whenever it
        // runs with a current project.
        SplashWindow.getInstance().setVisible(true);
      }
    });
  }

  /**
   * Creates the program's services: the loader with every section of data/core.dat, the stored
   * settings with the licence, and the holders of AppServices, AppContext, Settings, Services and
   * Panels. Runs on the event thread.
   */
  public static void startServices() throws Exception {
    // The loader comes first because Licensing checks codes through AppServices.materialLoader and
    // counts as invalid while it is null.
    AppServices.materialLoader = new AssetLoader();
    ConfigController.loadStored();
    AppServices.projectManager = new ProjectManager();
    AppServices.pageFactory = new PageFactory();
    AppServices.exporter = new Exporter();
    AppServices.printer = new Printer();
    AppServices.fileTools = new FileTools();
    AppServices.colorScheme = new ColorScheme();
    AppServices.siteWriter = new SiteWriter();
    AppServices.uploadControl = new UploadControl();
    AppServices.textCodec = new TextCodec();
    AppServices.shapeFactory = new ShapeFactory();
    AppServices.textFormats = new TextFormats();

    // The session id is the current time in milliseconds written in base 36; 1000 ms, for example,
    // gives "rs".
    Services.session = new Session(Long.toString(System.currentTimeMillis(), 36));
    Services.treeButtons = new TreeButtons();
    Services.remoteFileFormatter = new RemoteFileFormatter();

    Panels.modeState = new ModeState();
    // The buttons share this ModeState, which the constructor later switches to inactive.
    Panels.modeButtons = new ModeButtons(Panels.modeState);
    // Panels are created here, before the frame, which adds the tree view, canvas and status label
    // into these areas.
    Panels.leftPanel = new Panels.Area();
    Panels.rightPanel = new Panels.Area();
    Panels.bottomPanel = new Panels.Area();

    AppContext.constraints = new Constraints();
    AppContext.progressDialog = new ProgressDialog();
    AppContext.configController = new ConfigController();
    AppContext.dialogs = new DialogRegistry();
    Settings.selection = new Selection();
    Settings.projectFileChooser = new ProjectFileChooser();
    // Canvas, content editor and tree view are made last; the constructor places the canvas and
    // the tree view.
    AppContext.canvas = new PageCanvas();
    AppContext.contentView = new ContentEditor();
    AppContext.treeView = new ProjectTreePanel();
  }

  public static MainWindow getInstance() {
    return instance;
  }

  public MainWindow() {
    super(TITLE);
    instance = this;
    AppContext.mainWindow = this;
    // Captured once at construction; page rendering makes its compatible images from this
    // configuration.
    graphicsConfig = getGraphicsConfiguration();
    // With DO_NOTHING_ON_CLOSE, the close box goes only through the listener to exit(), so view
    // settings are saved just as with Beenden.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });

    JMenuBar bar = new JMenuBar();
    bar.add(createFileMenu());
    bar.add(createEditMenu());
    bar.add(createInsertMenu());
    bar.add(createViewMenu());
    JMenu extras = new JMenu("Extras");
    extras.add(new ConfigAction("Konfiguration...", null, "Einstellungen und Registrierung"));
    bar.add(extras);
    bar.add(createHelpMenu());
    setJMenuBar(bar);

    JToolBar tools = new JToolBar();
    tools.setFloatable(false);
    // Null entries in dragActions are skipped; the index is the component kind, as in the Einfügen
    // menu.
    for (int i = 0; i < MenuLabels.dragActions.length; i++) {
      if (MenuLabels.dragActions[i] != null) tools.add(MenuLabels.dragActions[i].createButton());
    }
    tools.addSeparator();
    // JToolBar.add(Action) returns the button it made for the action, which is why the tooltip is
    // set on it afterwards.
    JButton generate = tools.add(new ActionItem("Erzeugen", null, "generate"));
    generate.setToolTipText("Die zuletzt gewählte Ausgabe (Vorschau oder Veröffentlichung) erneut erzeugen");
    tools.addSeparator();
    tools.add(Panels.modeButtons.viewButton);
    tools.add(Panels.modeButtons.editButton);

    Panels.leftPanel.add(AppContext.treeView, BorderLayout.CENTER);
    // A zero minimum size lets the divider move all the way to the left.
    Panels.leftPanel.setMinimumSize(new Dimension(0, 0));
    Panels.rightPanel.add(new JScrollPane(AppContext.canvas), BorderLayout.CENTER);
    Panels.bottomPanel.add(status, BorderLayout.CENTER);
    final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, Panels.leftPanel, Panels.rightPanel);
    split.setDividerLocation(240);
    // F8 belongs to Ansicht › Schnellvorschau, not to the divider.
    split.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F8"), "none");
    // The side panel's area (and with it the split) follows the panel's visibility; the divider
    // comes back where it was when the panel was hidden.
    AppContext.treeView.addComponentListener(new ComponentAdapter() {
      // Starts at 240, like the split's own divider, so showing the panel before it was ever
      // hidden restores that position.
      private int dividerLocation = 240;
      public void componentShown(ComponentEvent e) {
        Panels.leftPanel.setVisible(true);
        split.setDividerLocation(dividerLocation);
      }
      public void componentHidden(ComponentEvent e) {
        // Saved before the area is hidden, so componentShown can put the divider back there.
        dividerLocation = split.getDividerLocation();
        Panels.leftPanel.setVisible(false);
      }
    });
    AppContext.treeView.setVisible(AppServices.viewSettings.panelVisible);
    // The area is also set directly, because the listener reacts only to a change of the tree
    // view's visibility.
    Panels.leftPanel.setVisible(AppServices.viewSettings.panelVisible);

    getContentPane().add(tools, BorderLayout.NORTH);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(Panels.bottomPanel, BorderLayout.SOUTH);
    // The window starts in edit mode, the state the Bearbeiten button sets.
    Panels.modeState.setActive(false);
    showCurrentProject();
    setSize(1024, 740);
    setLocationRelativeTo(null);
  }

  private JMenu createFileMenu() {
    // Items are appended to the project manager's own menu instance rather than to a new JMenu.
    JMenu menu = AppServices.projectManager.menu;
    menu.add(item("Neues Projekt...", new Runnable() {
      public void run() {
        SplashWindow.getInstance().newProject();
      }
    }));
    menu.add(new ProjectOpenAction("Öffnen...", null, "Ein gespeichertes Projekt öffnen"));
    menu.add(new SaveAction("Speichern", null, "Das Projekt speichern"));
    menu.addSeparator();
    menu.add(item("Neue Seite...", new Runnable() {
      public void run() {
        newPage();
      }
    }));
    menu.add(item("Projekteigenschaften...", new Runnable() {
      public void run() {
        if (Settings.currentProject() != null) showProject(Settings.currentProject());
      }
    }));
    menu.addSeparator();
    JMenuItem preview = menu.add(item("Vorschau", new Runnable() {
      public void run() {
        ActionHandlers.preview.perform();
      }
    }));
    // F8 runs through this command, which clicks the Vorschau item; while that item is disabled,
    // nothing happens.
    AppContext.f8Command = new MenuCommand(preview);
    menu.add(item("Veröffentlichen...", new Runnable() {
      public void run() {
        ActionHandlers.publish.perform();
      }
    }));
    menu.add(new UploadAction("Hochladen...", null, "Die veröffentlichten Seiten auf den Server laden"));
    menu.add(item("Seiten exportieren...", new Runnable() {
      public void run() {
        if (ProjectManager.page() != null) ProjectManager.page().exportPages();
      }
    }));
    menu.addSeparator();
    menu.add(item("Beenden", new Runnable() {
      public void run() {
        exit();
      }
    }));
    return menu;
  }

  private JMenu createEditMenu() {
    JMenu menu = new JMenu("Bearbeiten");
    menu.add(AppServices.projectManager.undoItem);
    menu.add(AppServices.projectManager.redoItem);
    menu.addSeparator();
    menu.add(AppServices.projectManager.deleteAction.createMenuItem());
    menu.add(AppServices.projectManager.selectAllAction.createMenuItem());
    return menu;
  }

  /** One item per component kind; each does what the kind's tool bar button does. */
  private JMenu createInsertMenu() {
    JMenu menu = new JMenu("Einfügen");
    // The index is a byte because TypedMenuItem takes the component kind as a byte.
    for (byte i = 0; i < MenuLabels.dragActions.length; i++) {
      if (MenuLabels.dragActions[i] != null) menu.add(new TypedMenuItem(i, MenuLabels.dragActions[i]));
    }
    return menu;
  }

  private JMenu createViewMenu() {
    JMenu menu = new JMenu("Ansicht");
    menu.add(new ViewToggleAction("Projektleiste", null, "Projektleiste ein- und ausblenden").createMenuItem());
    menu.add(new F8ShortcutAction("Schnellvorschau", null, "Vorschau mit F8 (Vollversion)"));
    return menu;
  }

  /** The help menu opens the AboutMenu popup below itself. */
  private JMenu createHelpMenu() {
    final JMenu menu = new JMenu("Hilfe");
    final AboutMenu about = new AboutMenu();
    menu.add(about);
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        // Deferred until the menu selection has finished; the menu is then deselected and the
        // popup opens below it, at y = menu height.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            menu.setSelected(false);
            about.show(menu, 0, menu.getHeight());
          }
        });
      }
      public void menuDeselected(MenuEvent e) {}
      public void menuCanceled(MenuEvent e) {}
    });
    return menu;
  }

  /**
   * Wraps a Runnable in a BaseAction with no icon and no tooltip.
   */
  private static JMenuItem item(String title, final Runnable job) {
    return new JMenuItem(new BaseAction(title, null, null) {
      public void actionPerformed(ActionEvent e) {
        job.run();
      }
    });
  }

  /** Shows the current project: its tree in the side panel and its first page on the canvas. */
  public void showCurrentProject() {
    // Safe to call from any thread: off the event thread it posts itself and returns, so the work
    // itself runs on the event thread.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          showCurrentProject();
        }
      });
      return;
    }
    Project p = Settings.currentProject();
    setTitle(p == null ? TITLE : p + " - " + TITLE);
    // The status is set before the null check, so it is right even with no project open.
    status.setText(AppState.isDemoMode() ? " Demoversion" : " Vollversion");
    if (p == null) return;
    SplashWindow.getInstance().setVisible(false);
    AppContext.treeView.setProjectModel(p.treeModel);
    AppContext.treeView.setDetailFolder(p.folder, p.showHidden);
    Page[] pages = p.getPages();
    // The first page is opened only when no module is active and the project has pages; an open
    // page is kept.
    if (p.activeModule == null && pages.length > 0) p.openModule(pages[0], true);
  }

  /** The project properties: the skin of the project in a dialog. */
  public void showProject(Project project) {
    // The dialog is modal: setVisible blocks until Schließen disposes it.
    final JDialog dialog = new JDialog(this, "Projekteigenschaften: " + project, true);
    SkinPanel skin = new SkinPanel(this);
    skin.loadSkin(project);
    dialog.getContentPane().add(skin, BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    buttons.add(new JButton(new BaseAction("Schließen", null, null) {
      public void actionPerformed(ActionEvent e) {
        dialog.dispose();
      }
    }));
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  /**
   * Asks for a name and adds a page under the tree selection, then opens it. The page takes size and
   * window instances (banner, navigation) from the template page, or else from the open page.
   */
  void newPage() {
    Project p = Settings.currentProject();
    if (p == null) {
      JOptionPane.showMessageDialog(this, "Es ist kein Projekt geöffnet.", TITLE, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    Page[] pages = p.getPages();
    String name = null;
    // The question repeats while the name duplicates a page name; cancel or a blank name ends
    // without a change, and names are compared after trimming.
    while (name == null) {
      name = JOptionPane.showInputDialog(this, "Name der neuen Seite:", "Neue Seite", JOptionPane.QUESTION_MESSAGE);
      if (name == null || name.trim().length() == 0) return;
      // Two pages of one name would write the same file.
      for (int i = 0; i < pages.length && name != null; i++) {
        if (pages[i].toString().equals(name.trim())) {
          JOptionPane.showMessageDialog(this, DemoNotice.messages[5].replace("#", name.trim()), DemoNotice.titles[5],
              JOptionPane.WARNING_MESSAGE);
          name = null;
        }
      }
    }
    // The new id is one past the highest page id: pages with ids 0 and 3 give 4, and no pages give
    // 0.
    short id = 0;
    // 800 x 600 is used only when there is neither a template nor an open page.
    Dimension size = new Dimension(800, 600);
    for (int i = 0; i < pages.length; i++) {
      id = (short) Math.max(id, pages[i].view.root.getKey(KEY_ID).page + 1);
    }
    Page template = p.editor.template != null ? p.editor.template : p.activeModule;
    if (template != null) size = template.view.root.getSize();
    TreeItemSource page = p.addPage(size, name.trim(), id);
    // Without a template the background is set to null.
    page.instruction.setColor(BACKGROUND, template == null ? null : template.view.root.getColor(BACKGROUND));
    // An empty list skips the copy loop when there is no template.
    InstructionList items = template == null ? new InstructionList(0) : template.listAll();
    for (int i = 0; i < items.size; i++) {
      // Only kind-16 items are copied: each one gets a new instruction with a copy of the new
      // page's key and the template item's bounds, then takes over that item's frameId and
      // background, so the new page shows the same window.
      if (items.get(i).getKind() != 16) continue;
      Instruction window = p.factory.create((byte) 16, page.instruction.getKey(KEY_ID).copy(), items.get(i).getBounds());
      window.getKey(KEY_ID).frameId = items.get(i).getKey(KEY_ID).frameId;
      window.setColor(BACKGROUND, items.get(i).getColor(BACKGROUND));
      p.addItem(window, page);
    }
    // The page is looked up again by its id, because addPage returns its view rather than the
    // Page.
    p.openModule(p.getPageById(id), true);
  }

  private void exit() {
    // The exiting flag is set before saving; a failed save is printed and does not stop the exit.
    AppState.setExiting();
    try {
      AppServices.viewSettings.save();
    } catch (Exception e) {
      e.printStackTrace();
    }
    dispose();
    System.exit(0);
  }
}
