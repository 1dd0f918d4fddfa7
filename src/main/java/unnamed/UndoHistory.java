package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/** Rückgängig-Verlauf einer Seite. */
public final class UndoHistory extends UndoManager {

  /** Adds an edit of the given item; undoing or redoing it selects the item again. */
  public final void record(final Instruction item, final UndoableEdit edit) {
    addEdit(new AbstractUndoableEdit() {
      public void undo() {
        super.undo();
        edit.undo();
        reselect();
      }

      public void redo() {
        super.redo();
        edit.redo();
        reselect();
      }

      private void reselect() {
        if (item.component != null && item.component.getParent() != null && Settings.selection != null) {
          Settings.selection.select(item.component, true, true);
        }
      }

      public String getPresentationName() {
        return edit.getPresentationName();
      }
    });
  }
}
