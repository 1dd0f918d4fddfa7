package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

/**
 * Die Maussteuerung der Ansichten auf der Arbeitsfläche (nur im Bearbeitungsmodus): Klick wählt,
 * Ziehen verschiebt die Auswahl, Ziehen am Rand ändert die Größe (beides am Raster), Doppelklick
 * bearbeitet den Text, rechte Taste zeigt das Kontextmenü. Auf der Seite selbst zieht die Maus ein
 * Auswahlrechteck. Ist ein Bauteiltyp gewählt, fügt der Klick ihn ein.
 */
public final class EventBinder extends MouseInputAdapter implements Stackable {
  private final TreeItemSource target;
  private Point start;
  private TreeItemSource[] moving;
  private Rectangle[] startBounds;
  private int handle = -1;
  private boolean dragged;

  private EventBinder(TreeItemSource target) {
    this.target = target;
  }

  /** Installs the standard mouse handler on view; it acts on target. */
  public static void bind(TreeItemSource view, TreeItemSource target) {
    view.addListener(new EventBinder(target));
  }

  /** Edit mode: the view mode (ModeState active) locks the page. */
  static boolean editing() {
    return Panels.modeState == null || !Panels.modeState.active;
  }

  /** Edge handle under p (view coordinates): 0 left, 1 right, 2 top, 3 bottom, 4-7 corners, -1 none. */
  static int handleAt(TreeItemSource view, Point p) {
    int w = view.getWidth(), h = view.getHeight(), e = 4;
    boolean l = p.x < e, r = p.x >= w - e, t = p.y < e, b = p.y >= h - e;
    return t && l ? 4 : t && r ? 5 : b && l ? 6 : b && r ? 7 : l ? 0 : r ? 1 : t ? 2 : b ? 3 : -1;
  }

  public void mousePressed(MouseEvent e) {
    dragged = false;
    moving = null;
    if (!editing() || Settings.selection == null) {
      return;
    }
    Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target);
    if (Settings.selectedType >= 0 && SwingUtilities.isLeftMouseButton(e)) {
      if (AppContext.canvas != null) {
        AppContext.canvas.insert(target, p);
      }
      return;
    }
    start = e.getLocationOnScreen();
    if (target instanceof PageView) {
      if (!SwingUtilities.isRightMouseButton(e)) {
        Settings.selection.select(target, true, true);
        ((PageView) target).band = new Rectangle(p);
      } else {
        target.showPopup(e.getX(), e.getY(), e.getComponent());
      }
      return;
    }
    if (SwingUtilities.isRightMouseButton(e)) {
      if (target.selectionState == 0) {
        Settings.selection.select(target, true, true);
      }
      target.showPopup(e.getX(), e.getY(), e.getComponent());
      return;
    }
    if (e.isShiftDown() || e.isControlDown()) {
      Settings.selection.addToSelection(target, true, true);
      return;
    }
    if (target.selectionState == 0) {
      Settings.selection.select(target, true, true);
    }
    if (e.getClickCount() == 2 && AppContext.contentView != null) {
      AppContext.contentView.open(target.instruction);
      return;
    }
    handle = handleAt(target, p);
    ItemCollector selected = Settings.selection.selected;
    ItemCollector list = new ItemCollector(selected.size);
    for (int i = 0; handle < 0 && i < selected.size; i++) {
      // An item inside a selected container or window moves with it.
      boolean inner = false;
      for (int j = 0; j < selected.size; j++) {
        inner |= j != i && SwingUtilities.isDescendingFrom(selected.get(i), selected.get(j));
      }
      if (!inner) {
        list.add(selected.get(i));
      }
    }
    if (handle >= 0) {
      list.add(target);
    }
    moving = new TreeItemSource[list.size];
    startBounds = new Rectangle[moving.length];
    for (int i = 0; i < moving.length; i++) {
      moving[i] = list.get(i);
      startBounds[i] = moving[i].instruction.getBounds();
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (start == null || !editing()) {
      return;
    }
    Point now = e.getLocationOnScreen();
    int dx = now.x - start.x, dy = now.y - start.y;
    if (target instanceof PageView) {
      Rectangle band = ((PageView) target).band;
      if (band != null) {
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), target);
        Point s = new Point(p.x - dx, p.y - dy);
        band.setBounds(Math.min(s.x, p.x), Math.min(s.y, p.y), Math.abs(dx), Math.abs(dy));
        target.repaint();
      }
      return;
    }
    if (moving == null) {
      return;
    }
    dragged = true;
    Page page = ProjectManager.page();
    for (int i = 0; i < moving.length; i++) {
      TreeItemSource view = moving[i];
      Rectangle r = new Rectangle(startBounds[i]);
      if (handle < 0) {
        r.translate(dx, dy);
        if (page != null && view.treeNode != null) {
          Point snap = r.getLocation();
          page.snapToGrid(view.treeNode, snap, 0);
          r.translate(snap.x, snap.y);
        }
      } else {
        resize(r, handle, dx, dy);
        if (page != null && view.treeNode != null) {
          r.grow(3, 3);
          page.snapRectangle(view.treeNode, r, handle);
          r.grow(-3, -3);
        }
        if (r.width < 4 || r.height < 4) {
          continue;
        }
      }
      setBounds(view.instruction, r);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (target instanceof PageView) {
      Rectangle band = ((PageView) target).band;
      ((PageView) target).band = null;
      target.repaint();
      Page page = ProjectManager.page();
      if (band != null && page != null && band.width > 2 && band.height > 2) {
        page.selectWithin(band, false);
      }
    } else if (dragged && AppContext.canvas != null) {
      CompoundEdit edit = new CompoundEdit();
      for (int i = 0; i < moving.length; i++) {
        edit.addEdit(new BoundsEdit(moving[i].instruction, startBounds[i]));
      }
      edit.end();
      ProjectManager.page().recordEdit(target.instruction, edit);
      AppContext.canvas.repaint();
    }
    start = null;
    moving = null;
  }

  /** Moves the edges the handle stands for by dx, dy. */
  static void resize(Rectangle r, int handle, int dx, int dy) {
    if (handle == 0 || handle == 4 || handle == 6) {
      r.x += dx;
      r.width -= dx;
    }
    if (handle == 1 || handle == 5 || handle == 7) {
      r.width += dx;
    }
    if (handle == 2 || handle == 4 || handle == 5) {
      r.y += dy;
      r.height -= dy;
    }
    if (handle == 3 || handle == 6 || handle == 7) {
      r.height += dy;
    }
  }

  /** One item's move or resize: undo and redo put back the bounds before and after it. */
  private static final class BoundsEdit extends AbstractUndoableEdit {
    private final Instruction item;
    private final Rectangle before, after;

    BoundsEdit(Instruction item, Rectangle before) {
      this.item = item;
      this.before = before;
      this.after = item.getBounds();
    }

    public void undo() {
      super.undo();
      setBounds(item, before);
    }

    public void redo() {
      super.redo();
      setBounds(item, after);
    }
  }

  /** Stores the bounds in the item and lets its view take them over. */
  static void setBounds(Instruction item, Rectangle r) {
    item.setInt(X_KEY, r.x);
    item.setInt(Y_KEY, r.y);
    item.setInt(WIDTH_KEY, r.width);
    item.setInt(HEIGHT_KEY, r.height);
    item.update();
  }
}
