/*
 * Builds the file menu, the undo and redo menu items and the popup menu commands, each acting on
 * the open page or the current selection. Both are looked up again in Settings on every call, so
 * the actions follow project switches without being told. Any action quietly does nothing when no
 * page is open or nothing has focus. Undo and redo start disabled and stay inert until their menu
 * items are enabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Projektverwaltung: Menü "Datei", Rückgängig/Wiederholen der geöffneten Seite und die Befehle
 * des Kontextmenüs der gewählten Elemente.
 */
public final class ProjectManager {

  /** The file menu; disabled while an upload runs. */
  public final JMenu menu = new JMenu("Datei");

  public final BaseAction deleteAction = new BaseAction("Löschen", null, "Die gewählten Elemente löschen") {
    public void actionPerformed(ActionEvent e) {
      deleteSelection();
    }
  };
  /**
   * Needs a focused item. A kind-15 item is replaced by its parent before the dialog opens.
   */
  public final BaseAction eventsAction = new BaseAction("Ereignisse...", null, "Die Ereignisse des Elements bearbeiten") {
    public void actionPerformed(ActionEvent e) {
      if (focus() == null) return;
      Instruction item = focus().instruction;
      // A button state stands for its button, whose events these are.
      EventsDialog.show(item.getKind() == 15 ? item.getParentInstruction() : item);
    }
  };
  public final BaseAction childrenAction = new BaseAction("Unterelemente...", null, "Die Unterelemente des Elements zeigen") {
    public void actionPerformed(ActionEvent e) {
      if (focus() != null) ItemGridDialog.getInstance().showItems(focus().instruction);
    }
  };
  /**
   * Works only while a page is open. The selection repaints the canvas and updates the tree.
   */
  public final BaseAction selectAllAction = new BaseAction("Alles auswählen", null, "Alle Elemente der Seite wählen") {
    public void actionPerformed(ActionEvent e) {
      if (page() != null) Settings.selection.selectRoot(true, true, false);
    }
  };
  public final BaseAction undoAction = new BaseAction("Rückgängig", null, "Den letzten Schritt zurücknehmen") {
    public void actionPerformed(ActionEvent e) {
      // Checking the menu item's enabled state blocks this action wherever it is invoked, not only
      // from the menu.
      if (page() != null && undoItem.isEnabled()) page().undo();
    }
  };
  public final BaseAction redoAction = new BaseAction("Wiederholen", null, "Den zurückgenommenen Schritt wiederholen") {
    public void actionPerformed(ActionEvent e) {
      if (page() != null && redoItem.isEnabled()) page().redo();
    }
  };

  /**
   * These fields must stay below undoAction and redoAction, because field initializers run in
   * order and a JMenuItem built from a still-null action would have no action.
   */
  public final JMenuItem undoItem = new JMenuItem(undoAction);
  public final JMenuItem redoItem = new JMenuItem(redoAction);

  public ProjectManager() {
    undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
    redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
    undoItem.setEnabled(false);
    redoItem.setEnabled(false);
  }

  /** The page open on the canvas, or null. */
  static Page page() {
    // The open page is the current project's activeModule, or null when no project is loaded.
    Project p = Settings.currentProject();
    return p == null ? null : p.activeModule;
  }

  /**
   * Null when no Selection exists yet or nothing is focused.
   */
  private static TreeItemSource focus() {
    return Settings.selection == null ? null : Settings.selection.focus;
  }

  /** Deletes every selected item except the page itself, each as an undoable step of the open page. */
  final void deleteSelection() {
    Page page = page();
    // Nothing is deleted unless EventBinder.editing() reports true.
    if (page == null || Settings.selection == null || !EventBinder.editing()) return;
    // The items are copied into an array before any removal, so the loop is not disturbed by the
    // selection changing.
    Instruction[] items = Settings.selection.getItems().toArray();
    for (int i = 0; i < items.length; i++) {
      // The page's root view is never deleted. Items with no component are skipped.
      if (items[i] == page.view.root || items[i].component == null) continue;
      DeleteEdit edit = new DeleteEdit(items[i].component);
      // The item is removed first and its edit is then recorded on the page, so the page's undo
      // can put it back.
      edit.remove();
      page.addEdit(edit);
    }
    // The canvas is repainted once, after all removals.
    AppContext.canvas.repaint();
  }

  /** Full version: the generating commands. */
  public void addPrimaryExtras(MainPopupMenu menu) {
    // Each menu item comes from a throwaway action that passes the command on to ActionHandlers.
    menu.add(new BaseAction("Vorschau", null, "Vorschau der Seiten") {
      public void actionPerformed(ActionEvent e) {
        ActionHandlers.preview.perform();
      }
    }.createMenuItem());
    menu.add(new BaseAction("Veröffentlichen...", null, "Die Seiten in einen Ordner erzeugen") {
      public void actionPerformed(ActionEvent e) {
        ActionHandlers.publish.perform();
      }
    }.createMenuItem());
  }

  /** Full version: export of the open page. */
  public void addSecondaryExtras(MainPopupMenu menu) {
    menu.add(new BaseAction("Seite exportieren...", null, "Die geöffnete Seite exportieren") {
      public void actionPerformed(ActionEvent e) {
        // Does nothing when no page is open.
        if (page() != null) page().exportPages();
      }
    }.createMenuItem());
  }
}
