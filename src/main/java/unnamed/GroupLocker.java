/*
 * Shows a modal dialog with a two-column table for a UserGroup's user names and passwords, and on
 * OK copies the rows back into the group's two parallel lists. One instance per frame is cached,
 * and its dialog is built on the first lock and reused after that. lock fills the table from the
 * group and waits until the dialog is hidden. actionPerformed handles add, remove, OK and cancel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Edits the users and passwords that protect a user group's folder. The two lists stay
 * parallel: row k is user name k with password k. Rows without a user name are dropped.
 */
public final class GroupLocker implements ActionListener {

  /**
   * Cached instance; forFrame replaces it when asked for a different frame, so the dialog belongs
   * to the frame last asked for.
   */
  private static GroupLocker instance;
  private Frame frame;
  private JDialog dialog;
  private DefaultTableModel rows;
  private JTable table;
  private JButton addButton, removeButton, okButton, cancelButton;
  private UserGroup group;

  public static GroupLocker forFrame(Frame frame) {
    if (instance == null || instance.frame != frame) {
      instance = new GroupLocker(frame);
    }
    return instance;
  }

  private GroupLocker(Frame frame) {
    this.frame = frame;
  }

  public void lock(UserGroup group) {
    this.group = group;
    if (dialog == null) {
      // Modal, so the setVisible(true) at the end of lock returns only after OK or cancel hides
      // the dialog.
      dialog = new JDialog(frame, true);
      rows = new DefaultTableModel(new Object[] {"Benutzer", "Passwort"}, 0);
      table = new JTable(rows);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(addButton = new JButton("Hinzufügen"));
      buttons.add(removeButton = new JButton("Entfernen"));
      buttons.add(okButton = new JButton("OK"));
      buttons.add(cancelButton = new JButton("Abbrechen"));
      addButton.addActionListener(this);
      removeButton.addActionListener(this);
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
      dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      dialog.setSize(420, 260);
      dialog.setLocationRelativeTo(frame);
    }
    dialog.setTitle("Zugang schützen: " + group);
    // Drops the rows of an earlier group before loading; both lists are read by the same index i,
    // which relies on them being parallel.
    rows.setRowCount(0);
    for (int i = 0; i < group.usernames.size(); i++) {
      rows.addRow(new Object[] {group.usernames.get(i).toString(), group.passwords.get(i).toString()});
    }
    dialog.setVisible(true);
  }

  /**
   * Writes the rows into the group, replacing its users and passwords.
   */
  public static void apply(UserGroup group, Vector names, Vector passwords) {
    group.usernames.clear();
    group.passwords.clear();
    for (int i = 0; i < names.size(); i++) {
      // Null or blank names are skipped together with their password, which keeps the lists
      // parallel. Names are trimmed, passwords are not. For example, names [" a ", "", "b"] give
      // usernames [a, b] with the passwords of rows 0 and 2.
      String name = names.get(i) == null ? "" : names.get(i).toString().trim();
      if (name.length() > 0) {
        group.usernames.add(name);
        group.passwords.add(passwords.get(i) == null ? "" : passwords.get(i).toString());
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == addButton) {
      rows.addRow(new Object[] {"", ""});
    }else if (e.getSource() == removeButton) {
      if (table.getSelectedRow() >= 0) {
        // A running edit is cancelled, so its value is not written back after its row has been
        // removed.
        if (table.isEditing()) {
          table.getCellEditor().cancelCellEditing();
        }
        rows.removeRow(table.getSelectedRow());
      }
    }else {
      // OK and cancel both hide the dialog; only OK writes back, and cancel leaves the group as it
      // was.
      if (e.getSource() == okButton) {
        // Commits a cell still being typed in; otherwise its text would not yet be in the model
        // and would be lost.
        if (table.isEditing()) {
          table.getCellEditor().stopCellEditing();
        }
        Vector names = new Vector(), passwords = new Vector();
        for (int i = 0; i < rows.getRowCount(); i++) {
          names.add(rows.getValueAt(i, 0));
          passwords.add(rows.getValueAt(i, 1));
        }
        apply(group, names, passwords);
      }
      dialog.setVisible(false);
    }
  }
}
