/*
 * Loads, edits and stores the program configuration kept in AppServices.viewSettings. loadStored
 * runs at start and copies the stored grid size and registration code into AppContext and
 * Licensing. open builds a modal dialog from the current values. Its OK handler passes the chosen
 * values to apply. apply writes them into the same ViewSettings, hands the code to Licensing,
 * saves the file and reports whether the program is licensed. The browser choice is stored as one
 * string: "0" for the built-in preview, "1" for the system browser, and anything else as a command
 * line that Browser.open runs with the address.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Konfiguration: Browser, Doppelklick, Kantenglättung, Rastergröße und Registrierungscode.
 * The values live in AppServices.viewSettings and are stored in the user's settings file.
 */
public final class ConfigController {

  /** Reads the stored settings into the program: view settings, grid size and licence. */
  public static void loadStored() {
    // This must come first, because the next two lines read the freshly loaded settings.
    AppServices.viewSettings = ViewSettings.load();
    AppContext.gridSize = AppServices.viewSettings.gridSize;
    Licensing.setCode(AppServices.viewSettings.registrationCode);
  }

  /**
   * Takes over and stores the values; the code is checked by Licensing. An invalid code leaves
   * the demo version.
   * @return whether the program is licensed afterwards
   */
  public boolean apply(String browserPath, boolean openOnDoubleClick, boolean smoothing, int gridSize,
      String code) throws IOException {
    ViewSettings v = AppServices.viewSettings;
    v.browserPath = browserPath;
    v.openOnDoubleClick = openOnDoubleClick;
    v.smoothing = smoothing;
    // Values below 1 become 1, for example 0 gives 1. The view settings and AppContext get the
    // same value.
    v.gridSize = AppContext.gridSize = Math.max(1, gridSize);
    // The code is trimmed before it is stored and checked, so blanks around it from the text field
    // are neither saved nor passed to Licensing.
    v.registrationCode = code.trim();
    Licensing.setCode(v.registrationCode);
    // save may throw IOException. By then the values in memory and the licence state are already
    // changed.
    v.save();
    return Licensing.isActive();
  }

  /** Shows the configuration dialog. */
  public void open() {
    final ViewSettings v = AppServices.viewSettings;
    final JDialog dialog = new JDialog(AppContext.mainWindow, "Konfiguration", true);
    final JRadioButton builtIn = new JRadioButton("Eingebaute Vorschau", v.browserPath.equals("0"));
    final JRadioButton system = new JRadioButton("Browser des Systems", v.browserPath.equals("1"));
    // This option is selected when the stored path is neither "0" nor "1", and only then is the
    // field filled with that path.
    final JRadioButton command = new JRadioButton("Befehl:", !builtIn.isSelected() && !system.isSelected());
    final JTextField commandField = new JTextField(command.isSelected() ? v.browserPath : "", 24);
    ButtonGroup group = new ButtonGroup();
    group.add(builtIn);
    group.add(system);
    group.add(command);
    final JCheckBox doubleClick = new JCheckBox("Seiten mit Doppelklick öffnen", v.openOnDoubleClick);
    final JCheckBox smooth = new JCheckBox("Kantenglättung", v.smoothing);
    // Starts at the grid size in use and allows 1 to 200 in steps of 1.
    final JSpinner grid = new JSpinner(new SpinnerNumberModel(AppContext.gridSize, 1, 200, 1));
    final JTextField codeField = new JTextField(v.registrationCode, 24);

    JPanel browser = new JPanel(new GridLayout(0, 1));
    browser.setBorder(BorderFactory.createTitledBorder("Vorschau im Browser"));
    browser.add(builtIn);
    browser.add(system);
    JPanel commandRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    commandRow.add(command);
    commandRow.add(commandField);
    browser.add(commandRow);

    JPanel view = new JPanel(new GridLayout(0, 1));
    view.setBorder(BorderFactory.createTitledBorder("Ansicht"));
    view.add(doubleClick);
    view.add(smooth);
    JPanel gridRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    gridRow.add(new JLabel("Rastergröße: "));
    gridRow.add(grid);
    view.add(gridRow);

    JPanel register = new JPanel(new BorderLayout());
    register.setBorder(BorderFactory.createTitledBorder(
        "Registrierung (" + (Licensing.isActive() ? "Vollversion" : "Demoversion") + ")"));
    register.add(codeField);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Abbrechen");
    buttons.add(ok);
    buttons.add(cancel);

    JPanel content = new JPanel();
    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
    content.add(browser);
    content.add(view);
    content.add(register);
    JPanel root = new JPanel(new BorderLayout());
    root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    root.add(content, BorderLayout.CENTER);
    root.add(buttons, BorderLayout.SOUTH);
    dialog.setContentPane(root);

    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.dispose();
      }
    });
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Maps the radio choice back to the stored string. An empty command falls back to "0", the
        // built-in preview.
        String path = builtIn.isSelected() ? "0" : system.isSelected() ? "1" : commandField.getText().trim();
        if (path.length() == 0) path = "0";
        String code = codeField.getText();
        // Taken before apply, so the thank-you message appears only when the state changes from
        // demo to licensed.
        boolean wasActive = Licensing.isActive();
        try {
          boolean active = apply(path, doubleClick.isSelected(), smooth.isSelected(),
              ((Number) grid.getValue()).intValue(), code);
          // The warning appears only for a non-empty code that fails. An emptied field passes
          // silently and leaves the demo version.
          if (!active && code.trim().length() > 0) {
            JOptionPane.showMessageDialog(dialog,
                "Der Registrierungscode ist ungültig. Das Programm bleibt die Demoversion.",
                "Registrierung", JOptionPane.WARNING_MESSAGE);
          } else if (active && !wasActive) {
            JOptionPane.showMessageDialog(dialog, "Vielen Dank für Ihre Registrierung.",
                "Registrierung", JOptionPane.INFORMATION_MESSAGE);
          }
        } catch (IOException ex) {
          // After a save error the values stay applied in memory, and the dialog still closes once
          // the message is dismissed.
          ex.printStackTrace();
          DemoNotice.showFileAccessError(ViewSettings.file, dialog);
        }
        // The canvas, when one exists, is repainted whether or not saving succeeded.
        if (AppContext.canvas != null) AppContext.canvas.repaint();
        dialog.dispose();
      }
    });
    // Pressing Enter in the dialog triggers OK.
    dialog.getRootPane().setDefaultButton(ok);
    dialog.pack();
    dialog.setLocationRelativeTo(AppContext.mainWindow);
    dialog.setVisible(true);
  }
}
