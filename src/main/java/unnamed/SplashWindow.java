/*
 * Start dialog offering to create a project with an assistant or to open a saved one, created once
 * and reused. Creating runs newProject, which shows the assistant form in a confirm dialog, turns
 * the answers into a PageConfig through createConfig and repeats until that succeeds or the user
 * cancels. build then starts a PageBuilderThread together with a daemon watcher that joins it and
 * asks the main window to show the current project. show is overridden so the dialog appears only
 * while no project is open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Startfenster: ein neues Projekt mit dem Assistenten anlegen oder ein gespeichertes öffnen.
 */
public final class SplashWindow extends JDialog {

  private static SplashWindow instance;

  /**
   * The dialog is built on the first call, taking as owner whatever AppContext.mainWindow holds at
   * that moment; later calls return the same dialog.
   */
  public static SplashWindow getInstance() {
    if (instance == null) instance = new SplashWindow();
    return instance;
  }

  private SplashWindow() {
    super(AppContext.mainWindow, "Willkommen", false);
    JPanel panel = new JPanel(new GridLayout(0, 1, 8, 8));
    panel.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
    panel.add(new JLabel("Was möchten Sie tun?"));
    JButton create = new JButton("Neues Projekt");
    JButton open = new JButton("Projekt öffnen");
    panel.add(create);
    panel.add(open);
    create.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newProject();
      }
    });
    open.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog hides while the open action runs; setVisible(true) goes through the
        // overridden show, so it comes back only if no project was opened.
        setVisible(false);
        new ProjectOpenAction(null, null, null).actionPerformed(e);
        setVisible(true);
      }
    });
    setContentPane(panel);
    pack();
    setLocationRelativeTo(AppContext.mainWindow);
  }

  /** The start window comes back (after building) only while no project is open. */
  public void show() {
    if (Settings.currentProject() == null) super.show();
  }

  /**
   * The new-project assistant: folder, page names, optional logo, form page with its fields.
   * Then the project is built by a PageBuilderThread; when it ends the main window shows it.
   */
  public void newProject() {
    final JTextField folder = new JTextField(new File(System.getProperty("user.home"), "Neues Projekt").getPath(), 28);
    final JTextArea pages = new JTextArea("Start\nÜber uns\nKontakt", 5, 28);
    final JTextField logo = new JTextField(28);
    final JCheckBox form = new JCheckBox("Formularseite anlegen");
    final JTextArea fields = new JTextArea("Name\nE-Mail", 4, 28);
    JPanel panel = new JPanel(new GridBagLayout());
    row(panel, 0, "Projektordner:", withChooser(folder, true));
    row(panel, 1, "Seiten (eine je Zeile):", new JScrollPane(pages));
    row(panel, 2, "Logo (optional):", withChooser(logo, false));
    row(panel, 3, "", form);
    row(panel, 4, "Formularfelder (eines je Zeile):", new JScrollPane(fields));

    // The assistant is parented to this dialog while it is on screen, otherwise to the main
    // window, so it is placed over whichever is visible.
    java.awt.Component parent = isVisible() ? this : AppContext.mainWindow;
    PageConfig config = null;
    // The same panel and fields are shown on each pass, so after a warning the user's answers stay
    // filled in; only cancelling or closing leaves without building.
    while (config == null) {
      int answer = JOptionPane.showConfirmDialog(parent, panel, "Neues Projekt",
          JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
      if (answer != JOptionPane.OK_OPTION) return;
      try {
        config = createConfig(new File(folder.getText().trim()), pages.getText(),
            logo.getText().trim().length() == 0 ? null : new File(logo.getText().trim()),
            form.isSelected(), fields.getText());
      } catch (IllegalArgumentException e) {
        JOptionPane.showMessageDialog(parent, e.getMessage(), "Neues Projekt", JOptionPane.WARNING_MESSAGE);
      } catch (IOException e) {
        // createConfig puts the failing file's path into the message, so this File names the
        // folder or logo that could not be used.
        DemoNotice.showFileAccessError(new File(e.getMessage()), parent);
      }
    }
    setVisible(false);
    build(config);
  }

  /** Starts the build and shows the project in the main window when the thread ends. */
  public void build(PageConfig config) {
    // The builder gets this dialog; the watcher joins it so the main window updates only after the
    // build ends, and as a daemon it does not keep the JVM running.
    final Thread builder = new PageBuilderThread(config, this);
    builder.start();
    Thread watcher = new Thread() {
      public void run() {
        try {
          builder.join();
        } catch (InterruptedException e) {
          return;
        }
        if (AppContext.mainWindow != null) AppContext.mainWindow.showCurrentProject();
      }
    };
    watcher.setDaemon(true);
    watcher.start();
  }

  /**
   * Fills a PageConfig from the assistant's answers; every other field keeps its default.
   * An empty page list is refused (IllegalArgumentException with the message); a folder that cannot
   * be made or a logo that cannot be read gives an IOException whose message is the file's path.
   */
  public static PageConfig createConfig(File folder, String pageNames, File logoFile, boolean withForm,
      String fieldLabels) throws IOException {
    PageConfig config = new PageConfig();
    // Example: "Start\n\n  Kontakt \r\n" yields "Start" and "Kontakt"; whitespace-only input
    // yields nothing and leads to the refusal below.
    config.pageNames.addAll(lines(pageNames));
    if (config.pageNames.isEmpty()) {
      throw new IllegalArgumentException("Bitte geben Sie mindestens einen Seitennamen an.");
    }
    // An existing directory is used as it is; otherwise mkdirs must succeed or the folder's path
    // is thrown.
    if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException(folder.getPath());
    config.folder = folder;
    if (logoFile != null) {
      BufferedImage image = null;
      try {
        // ImageIO.read returns null for a format it cannot decode; that case and a read error both
        // become the same IOException carrying the logo path.
        image = ImageIO.read(logoFile);
      } catch (IOException e) {
        image = null;
      }
      if (image == null) throw new IOException(logoFile.getPath());
      config.logo = image;
      config.logoFile = logoFile;
    }
    config.withFormPage = withForm;
    // Field labels are taken only when a form page is wanted; otherwise the field text is ignored.
    if (withForm) config.getFieldLabels().addAll(lines(fieldLabels));
    return config;
  }

  private static java.util.Vector lines(String text) {
    java.util.Vector result = new java.util.Vector();
    // With both '\r' and '\n' as delimiters, CRLF endings and blank lines act as a single
    // separator, so no empty tokens appear; trim then drops lines of spaces.
    StringTokenizer st = new StringTokenizer(text, "\r\n");
    while (st.hasMoreTokens()) {
      String line = st.nextToken().trim();
      if (line.length() > 0) result.add(line);
    }
    return result;
  }

  private static void row(JPanel panel, int y, String label, java.awt.Component input) {
    Constraints c = new Constraints();
    panel.add(new JLabel(label), c.set(0, y, 1, 1, 0, 0, Constraints.NORTHWEST, Constraints.NONE,
        new Insets(4, 4, 4, 8), 0, 0));
    panel.add(input, c.set(1, y, 1, 1, 1, 0, Constraints.WEST, Constraints.HORIZONTAL, new Insets(4, 0, 4, 4), 0, 0));
  }

  private JPanel withChooser(final JTextField field, final boolean directories) {
    JPanel row = new JPanel(new BorderLayout());
    JButton choose = new JButton("...");
    row.add(field, BorderLayout.CENTER);
    row.add(choose, BorderLayout.EAST);
    choose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser opens at the path currently in the field and is owned by the window that
        // holds the field, here the assistant's option dialog.
        JFileChooser chooser = new JFileChooser(field.getText());
        chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(SwingUtilities.getWindowAncestor(field)) == JFileChooser.APPROVE_OPTION) {
          field.setText(chooser.getSelectedFile().getPath());
        }
      }
    });
    return row;
  }
}
