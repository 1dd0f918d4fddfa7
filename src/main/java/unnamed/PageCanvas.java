package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Die Arbeitsfläche: zeigt die geöffnete Seite (ihre PageView). Ist ein Bauteiltyp gewählt
 * (Settings.selectedType), legt der nächste Klick ihn an; Bauteile lassen sich auch aus der
 * Werkzeugleiste herüberziehen. Entf löscht die Auswahl, Esc bricht das Einfügen ab.
 */
public final class PageCanvas extends JPanel implements Stackable {
  private static final int MARGIN = 20;
  /** The page shown, or null. */
  public Page page;

  public PageCanvas() {
    super(null);
    setBackground(Color.gray);
    new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
      public void dragEnter(DropTargetDragEvent e) {
        if (!accepts(e.getCurrentDataFlavorsAsList())) e.rejectDrag();
      }

      public void drop(DropTargetDropEvent e) {
        if (!accepts(e.getCurrentDataFlavorsAsList()) || page == null) {
          e.rejectDrop();
          return;
        }
        e.acceptDrop(DnDConstants.ACTION_MOVE);
        try {
          Settings.selectedType = ((Byte) e.getTransferable().getTransferData(ComponentDragAction.localFlavor)).byteValue();
          TreeItemSource at = viewAt(e.getLocation());
          e.dropComplete(at != null && insert(at, SwingUtilities.convertPoint(PageCanvas.this, e.getLocation(), at)) != null);
        } catch (Exception ex) {
          ex.printStackTrace();
          e.dropComplete(false);
        }
      }
    }, true);
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"), "delete");
    getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
    getActionMap().put("delete", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        if (EventBinder.editing() && AppServices.projectManager != null) {
          AppServices.projectManager.deleteSelection();
        }
      }
    });
    getActionMap().put("cancel", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        Settings.selectedType = -1;
      }
    });
  }

  private static boolean accepts(java.util.List flavors) {
    return AppServices.materialLoader != null
        && AppServices.materialLoader.containsFlavor(ComponentDragAction.localFlavor.getHumanPresentableName(), flavors);
  }

  /** Shows the page's view on the canvas (called by Project.openModule). */
  public void showPage(Page folder) {
    if (Settings.selection != null) {
      Settings.selection.clear();
    }
    removeAll();
    page = folder;
    if (folder != null) {
      add(folder.view);
      folder.view.setLocation(MARGIN, MARGIN);
    }
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize() {
    return page == null ? new Dimension(0, 0)
        : new Dimension(page.view.getWidth() + 2 * MARGIN, page.view.getHeight() + 2 * MARGIN);
  }

  /** The innermost item view at a canvas point, or null outside the page. */
  TreeItemSource viewAt(Point p) {
    Component c = SwingUtilities.getDeepestComponentAt(this, p.x, p.y);
    while (c != null && !(c instanceof TreeItemSource)) {
      c = c.getParent();
    }
    return (TreeItemSource) c;
  }

  /** Items may be inserted into the page, containers, scroll areas, window instances and forms. */
  private static boolean holdsItems(TreeItemSource view) {
    byte kind = view.instruction.getKind();
    return view instanceof PageView || kind == 1 || kind == 2 || kind == 16 || kind == 17;
  }

  /** A default size per component type. */
  private static Dimension defaultSize(byte type) {
    switch (type) {
      case 3: case 8: case 11: return new Dimension(150, 22);
      case 7: return new Dimension(100, 20);
      case 12: case 13: return new Dimension(120, 20);
      case 5: return new Dimension(100, 100);
      case 9: case 10: return new Dimension(200, 80);
      default: return new Dimension(200, 150);
    }
  }

  /**
   * Creates an item of the selected type at p (in at's coordinates) in at or the nearest item that
   * holds items, selects it and ends the insert mode. Returns the new view, or null.
   */
  public TreeItemSource insert(TreeItemSource at, Point p) {
    byte type = Settings.selectedType;
    Settings.selectedType = -1;
    Project project = Settings.currentProject();
    if (type < 0 || project == null || page == null) {
      return null;
    }
    TreeItemSource container = at;
    while (!holdsItems(container)) {
      Component c = container.getParent();
      while (c != null && !(c instanceof TreeItemSource)) c = c.getParent();
      if (c == null) return null;
      container = (TreeItemSource) c;
    }
    Point q = SwingUtilities.convertPoint(at, p, container.body != null ? container.body : container);
    Dimension size = defaultSize(type);
    Rectangle r = new Rectangle(q.x, q.y, size.width, size.height);
    ItemKey owner = container.instruction.getKey(KEY_ID).copy();
    Instruction item = owner.kind == 16 ? project.windowById(owner.frameId).createItem(type, owner, r)
        : page.createComponent(type, owner, r);
    if (type == 3 || type == 7 || type == 12 || type == 13) {
      item.getTextBlock(TEXT).setText(item.getString(KEY_NAME), item.getFont(), 0);
    }
    TreeItemSource view = project.addItem(item, container);
    if (view.treeNode != null) {
      Point snap = r.getLocation();
      page.snapToGrid(view.treeNode, snap, 0);
      r.translate(snap.x, snap.y);
      EventBinder.setBounds(view.instruction, r);
    }
    if (Settings.selection != null) {
      Settings.selection.select(view, true, true);
    }
    repaint();
    return view;
  }
}
