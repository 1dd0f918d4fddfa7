/*
 * Drives page editing on a built project through the canvas as a user would: inserting an item by
 * click, deleting and moving with undo and redo, copying a design between items, and band
 * selection over a page whose item names a missing window. contains() checks membership by
 * identity in the page's item list. The canvas tests open the page with openModule first so the
 * canvas shows its view.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class PageEditTest implements Stackable {

  /**
   * Compares by identity, so an equal copy does not count.
   */
  private static boolean contains(Page page, Instruction item) {
    InstructionList all = page.listAll();
    for (int i = 0; i < all.size; i++) {
      if (all.get(i) == item) return true;
    }
    return false;
  }

  /** Insert a text by a click on the page, delete it with the canvas' delete key, undo, redo. */
  @Test
  void insertDeleteUndoRedo() throws Exception {
    Project project = PageBuilderThreadTest.build();
    Page page = project.getPages()[1];
    project.openModule(page, false);
    PageView pageView = page.view;
    // Opening the module puts the page's view first on the canvas.
    assertSame(pageView, AppContext.canvas.getComponent(0));

    Settings.selectedType = 3;
    // selectedType picks the kind to insert; after the insert it is reset to -1 and the new item's
    // position lies on the grid.
    TreeItemSource view = AppContext.canvas.insert(pageView, new Point(403, 207));
    Instruction item = view.instruction;
    assertEquals(-1, Settings.selectedType);
    assertTrue(contains(page, item));
    assertSame(pageView, view.getParent());
    assertEquals(0, item.getInt(X_KEY) % AppContext.gridSize);
    assertEquals(0, item.getInt(Y_KEY) % AppContext.gridSize);
    assertEquals(item.getString(KEY_NAME), item.getTextBlock(TEXT).getText());
    assertSame(view, Settings.selection.focus);

    // view mode: Bearbeiten › Löschen leaves the page alone
    Panels.modeState.active = true;
    // With view mode on, deleteSelection must leave the item; the mode is switched off again
    // before the real delete.
    AppServices.projectManager.deleteSelection();
    Panels.modeState.active = false;
    assertTrue(contains(page, item));

    // The canvas' delete action removes the item, detaches its view, clears the selection and
    // enables undo.
    AppContext.canvas.getActionMap().get("delete").actionPerformed(null);
    assertFalse(contains(page, item));
    assertNull(view.getParent());
    assertTrue(Settings.selection.selected.isEmpty());
    assertTrue(AppServices.projectManager.undoItem.isEnabled());

    // Undo puts the same item and view back and enables redo; redo removes them again.
    page.undo();
    assertTrue(contains(page, item));
    assertSame(pageView, view.getParent());
    assertTrue(AppServices.projectManager.redoItem.isEnabled());

    page.redo();
    assertFalse(contains(page, item));
    assertNull(view.getParent());
  }

  /**
   * Builds a left-button event at (5, 5) inside the view; only the screen x varies, so a drag
   * distance is the difference between two calls' screenX.
   */
  private static void mouse(TreeItemSource view, int id, int screenX) {
    view.dispatchEvent(new java.awt.event.MouseEvent(view, id, 0, 0, 5, 5, screenX, 100, 1, false,
        java.awt.event.MouseEvent.BUTTON1));
  }

  /** Drag a container selected with its children: they move once, with it; one undo and redo for the whole move. */
  @Test
  void moveWithContainerUndoRedo() throws Exception {
    Project project = PageBuilderThreadTest.build();
    Page page = project.getPages()[2];
    project.openModule(page, false);
    Settings.selectedType = 1;
    TreeItemSource box = AppContext.canvas.insert(page.view, new Point(300, 300));
    Settings.selectedType = 3;
    // The child is inserted into the box, not the page.
    TreeItemSource child = AppContext.canvas.insert(box, new Point(20, 20));
    Rectangle boxBefore = box.instruction.getBounds(), childBefore = child.instruction.getBounds();
    // Box and child are both selected, so the drag must not move the child a second time on top of
    // moving with the box.
    Settings.selection.select(box, true, true);
    Settings.selection.addToSelection(child, true, true);

    mouse(box, java.awt.event.MouseEvent.MOUSE_PRESSED, 100);
    // Drags by 5 grid steps.
    mouse(box, java.awt.event.MouseEvent.MOUSE_DRAGGED, 100 + 5 * AppContext.gridSize);
    mouse(box, java.awt.event.MouseEvent.MOUSE_RELEASED, 100 + 5 * AppContext.gridSize);
    Rectangle boxAfter = box.instruction.getBounds();
    assertEquals(boxBefore.x + 5 * AppContext.gridSize, boxAfter.x);
    // The child's own bounds are unchanged, as it moved only by following the box.
    assertEquals(childBefore, child.instruction.getBounds());
    assertTrue(AppServices.projectManager.undoItem.isEnabled());

    // One undo restores the whole move and one redo repeats it.
    page.undo();
    assertEquals(boxBefore, box.instruction.getBounds());
    page.redo();
    assertEquals(boxAfter, box.instruction.getBounds());
    assertEquals(childBefore, child.instruction.getBounds());
  }

  /** "Design übernehmen" with the dialog's first choices: Nur Stil, Mit Schrift, Mit Größe. */
  @Test
  void designChoicesFollowTheirLabels() throws Exception {
    TestSupport.start();
    // A key of kind 0 with -1 parts, used as ID and owner for the two free-standing items.
    ItemKey none = new ItemKey((byte) 0, -1, (short) -1, (short) -1);
    Instruction source = AppServices.shapeFactory.create((byte) 3, none, none, "a", new Rectangle(0, 0, 50, 30));
    Instruction target = AppServices.shapeFactory.create((byte) 1, none, none, "b", new Rectangle(0, 0, 200, 100));
    source.put(BACKGROUND, Color.red);
    source.put(BOLD, Boolean.TRUE);
    source.getTextBlock(TEXT).setText("Hallo", source.getFont(), 0);
    // Applies the dialog's current choices, expected here to copy style, font and size but not
    // text.
    ItemGridDialog.getInstance().applyChoices(source, target);
    assertEquals(Color.red, target.getColor(BACKGROUND));
    assertTrue(target.getFlag(BOLD));
    // The target takes the source's 50 × 30 size, and the source's text is not added to it.
    assertEquals(new Dimension(50, 30), target.getSize());
    assertFalse(target.hasProperty(TEXT));
  }

  /** A band selection over a page whose window instance names a window the project lacks. */
  @Test
  void bandSelectionPassesAWindowInstanceWithoutWindow() throws Exception {
    Page page = PageBuilderThreadTest.build().getPages()[0];
    Settings.currentProject().openModule(page, false);
    InstructionList items = page.listAll();
    // Frame ID 9 makes the second item's window instance name a window the project lacks.
    items.get(1).getKey(KEY_ID).frameId = 9;
    page.selectWithin(new Rectangle(0, 0, 2000, 2000), false);
    // The item at index 3 must still be selected, so the missing window does not stop the
    // selection.
    assertTrue(Settings.selection.selected.contains(items.get(3)));
  }
}
