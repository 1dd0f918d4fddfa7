/*
 * Keeps a page's items in a Swing tree model and answers structural queries by walking that tree
 * in preorder: lookup by key or name, the next free index, unique names, and parent and children.
 * Every node wraps one Instruction. Items enter through addComponent or insertChild and leave
 * through clearTree or reset. cloneAll instead builds a parent-first list by following owner keys.
 * Geometry helpers move points into root coordinates before snapping them to AppContext.gridSize,
 * and the render methods paint into BufferedImages with AppContext.painting turned off. Output
 * paths come from currentNode's position in the project tree.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoableEdit;

/**
 * Item tree of one page: root wraps view.root, every other node wraps one Instruction, and undo
 * history is kept per page.
 */
public final class Page implements Stackable, Displayable {
  /**
   * Root of the model, and the start of every preorder walk below. Because preorder visits the
   * root first, view.root itself can match lookups.
   */
  private TreeNodeWrapper rootNode;
  private DefaultTreeModel treeModel;
  /**
   * Page-local history. The constructor caps it at 100 edits. addEdit, recordEdit, undo and redo
   * each refresh the shared menu items afterwards.
   */
  private UndoHistory undoManager;

  public boolean published = false;
  /**
   * This page's node in the project tree. The path and user-group helpers read it without a null
   * check, so it must be set before they are called.
   */
  public PageNode currentNode;
  public PageView view;
  private PageOptions options = new PageOptions(this);

  public Page(PageView view) {
    this.view = view;
    rootNode = new TreeNodeWrapper(view.root, null);
    treeModel = new DefaultTreeModel(rootNode);
    // The root wrapper is created with a null model and gets the model afterwards, because
    // DefaultTreeModel needs its root at construction.
    rootNode.model = treeModel;
    undoManager = new UndoHistory();
    undoManager.setLimit(100);
  }

  /**
   * Points the shared tree view at this page's model so that it shows this page's items.
   */
  public final void refreshTree() {
    AppContext.treeView.setSummaryModel(treeModel);
  }

  /**
   * Does nothing when parent is null or has no tree node yet. Otherwise it appends a new wrapper
   * for child's instruction under parent's node and fires nodeStructureChanged on that parent, so
   * the view reloads only that branch.
   */
  public final void insertChild(TreeItemSource child, TreeItemSource parent) {
    if (parent != null) {
      if (parent.treeNode == null) {
        return;
      }

      TreeNodeWrapper wrapper = new TreeNodeWrapper(child.instruction, treeModel);
      parent.treeNode.add(wrapper);

      ItemKey id;
      // Items whose id kind is not 16 get a non-negative frameId reset to -1 when inserted.
      if ((id = child.instruction.getKey(idKey)).kind != 16 && id.frameId >= 0) {
        id.frameId = -1;
      }

      // treeView.handleEvents is cleared only while the structure event fires and is then always set to
      // true, whatever it was before.
      AppContext.treeView.handleEvents = false;
      treeModel.nodeStructureChanged(parent.treeNode);
      AppContext.treeView.handleEvents = true;
    }

  }

  /**
   * Returns false without adding when the item has id kind 16 and its frameId is already taken by
   * another kind-16 item, or when no parent is found. An owner matches either by ItemKey.matches
   * or, for a kind-20 owner, by being a kind-16 node with the same frameId. Unlike insertChild, no
   * structure event is fired here.
   */
  public final boolean addComponent(Instruction component) {
    ItemKey parentKey;
    ItemKey componentKey;
    ItemKey targetKey;

    componentKey = component.getKey(idKey);
    if (componentKey.kind == 16) {
      // A temporary flat list; it is cleared on both exits of this check.
      InstructionList nodesList = listAll();
      for (int i = 0; i < nodesList.size; ++i) {
        // Example: a new kind-16 item with frameId 3 is refused if any kind-16 item in the tree
        // already has frameId 3.
        if ((targetKey = nodesList.get(i).getKey(idKey)).kind == 16 && targetKey.frameId == componentKey.frameId) {
          nodesList.clear();
          return false;
        }
      }
      nodesList.clear();
    }


    // An ownerKey of kind 0 means no parent, so the item hangs directly under the root.
    if ((parentKey = component.getKey(ownerKey)).kind == 0) {
      rootNode.add(new TreeNodeWrapper(component, treeModel));
      return true;
    }

    TreeNodeWrapper nodeWrapper;
    Instruction nodeInstruction;
    ItemKey nodeKey;

    Enumeration enumeration = rootNode.preorderEnumeration();
    Object current;
    do {
      if (!enumeration.hasMoreElements()) {
        return false;
      }
    }
    while (!((current = enumeration.nextElement()) instanceof TreeNodeWrapper) || !(nodeKey = (nodeInstruction = (nodeWrapper = (TreeNodeWrapper) current).instruction).getKey(idKey)).matches(parentKey) && (parentKey.kind != 20 || nodeKey.kind != 16 || parentKey.frameId != nodeKey.frameId));

    // When the loop ends, nodeWrapper holds the first match in preorder, so with duplicate keys
    // the shallowest and earliest node becomes the parent.
    nodeWrapper.add(new TreeNodeWrapper(component, treeModel));
    return true;
  }

  /**
   * Detaches every instruction below the root and empties the tree, while the root's own
   * instruction stays attached.
   */
  public final void clearTree() {
    Enumeration childEnum = rootNode.children();
    while (childEnum.hasMoreElements()) {
      this.clearSubtree((TreeNodeWrapper) childEnum.nextElement());
    }
    rootNode.removeAllChildren();
  }

  /**
   * Depth first: the node's instruction is detached before its children's, then the node's
   * children are removed and the node is released.
   */
  private void clearSubtree(TreeNodeWrapper nd) {
    nd.instruction.detach();

    Enumeration childEnum = nd.children();

    while (childEnum.hasMoreElements()) {
      this.clearSubtree((TreeNodeWrapper) childEnum.nextElement());
    }

    nd.removeAllChildren();
    nd.release();
  }

  public final void refreshNode(TreeNodeWrapper pageNode) {
    AppContext.treeView.refreshNode(pageNode, this.treeModel);
  }

  public final void addEdit(UndoableEdit edit) {
    undoManager.addEdit(edit);
    updateUndoRedoState();
  }

  public final void undo() {
    undoManager.undo();
    updateUndoRedoState();
  }

  public final void redo() {
    undoManager.redo();
    updateUndoRedoState();
  }


  /**
   * Enables the project-wide Undo and Redo menu items according to this page's history only.
   */
  final void updateUndoRedoState() {
    AppServices.projectManager.undoItem.setEnabled(undoManager.canUndo());
    AppServices.projectManager.redoItem.setEnabled(undoManager.canRedo());
  }

  /**
   * Unlike addEdit, the item is passed along with the edit to UndoHistory.record.
   */
  public final void recordEdit(Instruction pageItem, UndoableEdit edit) {
    undoManager.record(pageItem, edit);
    updateUndoRedoState();
  }

  public final ItemKey getRootKey() {
    return view.root.getKey(idKey);
  }

  /**
   * Searches only when key is non-null and not a null key (isNull). Any other key returns null. Matching is the
   * same as in addComponent.
   */
  public final Instruction findComponent(ItemKey key) {
    Instruction item = null;

    if (key != null && !key.isNull()) {
      TreeNodeWrapper wrapper;
      Instruction nodeItem;
      ItemKey nodeKey;

      Enumeration nodeEnum = rootNode.preorderEnumeration();
      Object node;
      do {
        if (!nodeEnum.hasMoreElements()) {
          return null;
        }
      }
      while (!((node = nodeEnum.nextElement()) instanceof TreeNodeWrapper) || !(nodeKey = (nodeItem = (wrapper = (TreeNodeWrapper) node).instruction).getKey(idKey)).matches(key) && (key.kind != 20 || nodeKey.kind != 16 || key.frameId != nodeKey.frameId));

      // This is reached only when the loop stopped at a match, so nodeItem belongs to that node.
      item = nodeItem;
    }

    return item;
  }

  /**
   * Returns null when the instruction has no component, when that component has no tree node, or
   * when the node has no parent. For a top-level item the result is view.root's instruction.
   */
  public final Instruction getParentComponent(Instruction component) {
    TreeNodeWrapper parentNode;
    Object parent;

    if (component.component != null) {
      if (component.component.treeNode == null) {
        return null;
      }

      if ((parent = component.component.treeNode.getParent()) != null) {
        return (parentNode = (TreeNodeWrapper) parent).instruction;
      }
    }

    return null;
  }

  /**
   * Lists direct children only, in tree order. The result is an empty list of capacity 10 when the
   * component has no tree node.
   */
  public final InstructionList getChildren(Instruction component) {
    TreeNodeWrapper node = component.component.treeNode;
    InstructionList children = new InstructionList(10);
    if (node != null) {
      Enumeration childEnum = node.children();

      while (childEnum.hasMoreElements()) {
        children.add(((TreeNodeWrapper) childEnum.nextElement()).instruction);
      }
    }

    return children;
  }


  /**
   * The key and the name are computed from the current tree, so calling this twice without adding
   * the first result gives the same key and the same name.
   */
  public final Instruction createComponent(byte componentType, ItemKey ownerKey, Rectangle bounds) {
    ItemKey key = nextIndex(componentType, ownerKey.frameId);
    String name = uniqueName(componentType);
    return AppServices.shapeFactory.create(componentType, key, ownerKey, name, bounds);
  }

  /**
   * Next index is one past the highest index among nodes of the same kind. Gaps are not reused.
   * For example, indices 0 and 3 give 4, and no such node gives 0. The page is taken from the
   * root's id.
   */
  public final ItemKey nextIndex(byte componentType, short frameId) {
    int nextIndex = 0;

    // Sucht unter allen Knoten gleichen Typs den hoechsten Index und liefert den naechsten freien.
    Enumeration nodeEnum = rootNode.preorderEnumeration();
    while (nodeEnum.hasMoreElements()) {
      ItemKey nodeKey;
      // Kinds are compared exactly and the root is included, so the root's index counts when its
      // kind equals componentType.
      TreeNodeWrapper nodeWrapper = (TreeNodeWrapper) nodeEnum.nextElement();
      if ((nodeKey = nodeWrapper.instruction.getKey(idKey)).kind == componentType) {
        if (nodeKey.index >= nextIndex) {
          nextIndex = nodeKey.index + 1;
        }
      }
    }

    // The new key's page comes from the root's id, and its frameId is the caller's.
    return new ItemKey(componentType, nextIndex, view.root.getKey(idKey).page, frameId);
  }



  /**
   * Tries the plain label first, then appends 2, 3 and so on, so the suffix 1 is never used.
   * Example: with "Button" and "Button2" taken, the result is "Button3".
   */
  public final String uniqueName(byte type) {
    int index = 1;
    String name = MenuLabels.names[type];
    while (nameExists(name)) {
      name = MenuLabels.names[type] + (++index);
    }
    return name;
  }

  /**
   * The base is encoded through textCodec before the search, so the result is in encoded form and
   * is compared against stored names in that form.
   */
  public final String uniqueNameFor(String baseName) {
    int index = 1;
    baseName = AppServices.textCodec.encode(baseName);
    String name = baseName;
    while (nameExists(name)) {
      name = baseName + (++index);
    }
    return name;
  }

  /**
   * Exact, case-sensitive comparison against the nameKey string of every node, the root included.
   */
  private boolean nameExists(String name) {
    Enumeration nodeEnum = rootNode.preorderEnumeration();
    TreeNodeWrapper nodeWrapper;

    do {
      if (!nodeEnum.hasMoreElements()) {
        return false;
      }
    }
    while (!(nodeWrapper = (TreeNodeWrapper) nodeEnum.nextElement()).instruction.getString(nameKey).equals(name));

    return true;
  }

  /**
   * Same as nameExists, except that excludeComponent is skipped by identity, so an item keeping
   * its own name does not count as a clash.
   */
  public final boolean nameUsedByOther(String name, Instruction excludeComponent) {
    TreeNodeWrapper nodeWrapper;
    Enumeration nodeEnum = rootNode.preorderEnumeration();

    do {
      if (!nodeEnum.hasMoreElements()) {
        return false;
      }
    }
    while ((nodeWrapper = (TreeNodeWrapper) nodeEnum.nextElement()).instruction == excludeComponent || !nodeWrapper.instruction.getString(nameKey).equals(name));

    return true;
  }

  /**
   * Returns the bounds of the first kind-16 node whose frameId is frameId. Otherwise it returns
   * defaultBounds itself.
   */
  public final Rectangle getBoundsOf(short frameId, Rectangle defaultBounds) {
    TreeNodeWrapper node;
    ItemKey nodeKey;

    Enumeration nodeEnum = rootNode.preorderEnumeration();
    do {
      if (!nodeEnum.hasMoreElements()) {
        return defaultBounds;
      }
    }
    while ((nodeKey = (node = (TreeNodeWrapper) nodeEnum.nextElement()).instruction.getKey(idKey)).kind != 16 || nodeKey.frameId != frameId);

    return node.instruction.getBounds();
  }


  /**
   * Walks the tree in preorder. Each kind-16 node whose window exists first lets that window add
   * its own matches. The node's component is then added if it intersects selectionBounds. With
   * includeAll false, a component already collected is skipped; with includeAll true, that check
   * is dropped. The collected items become the selection, and the selection's focus item, if any,
   * requests focus.
   */
  public final void selectWithin(Rectangle selectionBounds, boolean includeAll) {
    ItemCollector items = new ItemCollector(10);
    Enumeration nodeEnum = rootNode.preorderEnumeration();
    TreeNodeWrapper node;

    while (nodeEnum.hasMoreElements()) {
      ItemKey key;

      node = (TreeNodeWrapper) nodeEnum.nextElement();
      if ((key = node.instruction.getKey(idKey)).kind == 16) {
        TreeWindowItem subWindow = Settings.currentProject().windowById(key.frameId);
        if (subWindow != null) {
          subWindow.collectInBounds(selectionBounds, items, includeAll);
        }
      }

      if (!(includeAll || !items.contains(node.instruction)) || !AppServices.textCodec.intersects(node.instruction.component, selectionBounds)) {
        continue;
      }

      items.add(node.instruction.component);
    }

    Settings.selection.show(items, true, true);

    TreeItemSource focusSource = Settings.selection.focus;
    if (focusSource != null) {
      focusSource.requestFocus();
    }
    items.clear();
  }


  /**
   * location is first shifted into root coordinates. Each axis then yields size minus the
   * remainder modulo gridSize, plus one gridSize when the remainder is at least half of it.
   * Example with gridSize 10 and size 0: x 23 gives -3, and x 27 gives -7+10 = 3. A zero or
   * negative remainder leaves the axis at size. Point.move then replaces location with these two
   * values.
   */
  public final void snapToGrid(TreeNodeWrapper nd, Point location, int size) {
    this.adjustPointFromNode(nd, location);

    int adjustedX = size;
    int remainder = location.x % AppContext.gridSize;
    if (remainder > 0) {
      adjustedX -= remainder;
      if (remainder >= AppContext.gridSize / 2) {
        adjustedX += AppContext.gridSize;
      }
    }

    int adjustedY = size;
    remainder = location.y % AppContext.gridSize;
    if (remainder > 0) {
      adjustedY -= remainder;
      if (remainder >= AppContext.gridSize / 2) {
        adjustedY += AppContext.gridSize;
      }
    }

    location.move(adjustedX, adjustedY);
  }


  /**
   * type selects the edges that move: 0 left, 1 right, 2 top, 3 bottom, 4 top-left, 5 top-right, 6
   * bottom-left, 7 bottom-right. Remainders come from the root-space position, and each edge
   * starts from a fixed offset of -3 or 3. Example with gridSize 10, type 0 and root x 24:
   * remainder 4, adjustedX -7, so rect.x falls by 7 and width grows by 7. At x 26 the remainder is
   * 6, which is at least 5, so adjustedX is -3-6+10 = 1.
   */
  public final void snapRectangle(TreeNodeWrapper nd, Rectangle rect, int type) {
    Point snappedPoint = rect.getLocation();

    this.adjustPointFromNode(nd, snappedPoint);

    int adjustedX = -3;
    int remainder;
    if ((type == 4 || type == 0 || type == 6) && (remainder = snappedPoint.x % AppContext.gridSize) > 0) {
      adjustedX = -3 - remainder;
      if (remainder >= AppContext.gridSize / 2) {
        adjustedX += AppContext.gridSize;
      }
    }

    int adjustedY = -3;
    if ((type == 4 || type == 2 || type == 5) && (remainder = snappedPoint.y % AppContext.gridSize) > 0) {
      adjustedY = -3 - remainder;
      if (remainder >= AppContext.gridSize / 2) {
        adjustedY += AppContext.gridSize;
      }
    }

    int widthAdjust = 3;
    // The right and bottom edges use position plus size, so they snap the far edge in root space.
    if ((type == 5 || type == 1 || type == 7) && (remainder = (snappedPoint.x + rect.width) % AppContext.gridSize) > 0) {
      widthAdjust = 3 - remainder;
      if (remainder >= AppContext.gridSize / 2) {
        widthAdjust += AppContext.gridSize;
      }
    }

    int heightAdjust = 3;
    if ((type == 6 || type == 3 || type == 7) && (remainder = (snappedPoint.y + rect.height) % AppContext.gridSize) > 0) {
      heightAdjust = 3 - remainder;
      if (remainder >= AppContext.gridSize / 2) {
        heightAdjust += AppContext.gridSize;
      }
    }

    // When the left or top edge moves, the size changes by the opposite amount, so the far edge
    // stays where it was.
    switch (type) {
      case 0:
        rect.x += adjustedX;
        rect.width -= adjustedX;
        break;

      case 1:
        rect.width += widthAdjust;
        break;

      case 2:
        rect.y += adjustedY;
        rect.height -= adjustedY;
        break;

      case 3:
        rect.height += heightAdjust;
        break;

      case 4:
        rect.y += adjustedY;
        rect.height -= adjustedY;

        rect.x += adjustedX;
        rect.width -= adjustedX;
        break;

      case 5:
        rect.y += adjustedY;
        rect.height -= adjustedY;

        rect.width += widthAdjust;
        break;

      case 6:
        rect.height += heightAdjust;

        rect.x += adjustedX;
        rect.width -= adjustedX;
        break;

      case 7:
        rect.height += heightAdjust;

        rect.width += widthAdjust;
    }

  }

  public final void adjustPointFromNode(TreeNodeWrapper nd, Point point) {
    this.adjustPointToRoot(nd.instruction, point);
  }


  public final void adjustPointToRoot(Instruction instruction, Point point) {
    this.adjustPointToAncestor(instruction, point, view.root);
  }

  /**
   * Climbs parent by parent and adds each parent's xKey and yKey to point. It stops at a null
   * parent or before reaching targetAncestor, whose own offset is not added. Example: an item in a
   * panel at (10,20), inside a panel at (5,5) directly under the root, gets (15,25) added.
   */
  public final void adjustPointToAncestor(Instruction component, Point point, Instruction targetAncestor) {
    Instruction parent = component.getParentInstruction();
    if (parent != null && parent != targetAncestor) {
      point.x += parent.getInt(xKey);
      point.y += parent.getInt(yKey);

      // A kind-2 parent with a component has that component cast to ScrollingPanel and applied to
      // the point before the climb continues.
      if (parent.component != null && parent.getKind() == 2) {
        ((ScrollingPanel) parent.component).adjust(point);
      }

      this.adjustPointToAncestor(parent, point, targetAncestor);
    }
  }

  /**
   * Compares only the id's frameId and ignores its kind.
   */
  public final boolean hasFrameId(short frameId) {
    TreeNodeWrapper node;

    Enumeration nodeEnum = rootNode.preorderEnumeration();
    do {
      if (!nodeEnum.hasMoreElements()) {
        return false;
      }
    }
    while ((node = (TreeNodeWrapper) nodeEnum.nextElement()).instruction.getKey(idKey).frameId != frameId);

    return true;
  }

  /**
   * True as soon as any node's component reports kind 1. Nodes without a component are skipped.
   */
  public final boolean hasContainer() {
    TreeNodeWrapper node;
    Enumeration nodeEnum = rootNode.preorderEnumeration();

    do {
      if (!nodeEnum.hasMoreElements()) {
        return false;
      }
    }
    while ((node = (TreeNodeWrapper) nodeEnum.nextElement()).instruction.component == null || node.instruction.component.getKind() != 1);

    return true;
  }

  /**
   * Refreshes each node's editor and applies changes to the window of every kind-16 node. The view
   * is repainted once, after the whole walk.
   */
  public final void refreshAll() {
    TreeNodeWrapper node;

    Enumeration nodeEnum = rootNode.preorderEnumeration();
    while (nodeEnum.hasMoreElements()) {
      node = (TreeNodeWrapper) nodeEnum.nextElement();

      if (node.instruction.component != null && node.instruction.component.editor != null) {
        node.instruction.component.editor.refresh(true);
      }

      ItemKey key;
      if ((key = node.instruction.getKey(idKey)).kind == 16) {
        TreeWindowItem subWindow = Settings.currentProject().windowById(key.frameId);
        if (subWindow != null) {
          subWindow.applyChanges();
        }
      }
    }

    view.repaint();
  }

  /**
   * Items from a kind-16 node's window are inserted right after that node, so the list is the tree
   * in preorder with each window's flat items spliced in.
   */
  public final InstructionList collectAll() {
    InstructionList result = new InstructionList(100);
    TreeNodeWrapper node;
    Enumeration nodeEnum = rootNode.preorderEnumeration();

    while (nodeEnum.hasMoreElements()) {
      node = (TreeNodeWrapper) nodeEnum.nextElement();
      result.add(node.instruction);

      ItemKey key;
      if ((key = node.instruction.getKey(idKey)).kind == 16) {
        TreeWindowItem window = Settings.currentProject().windowById(key.frameId);
        if (window != null) {
          result.addAll(window.getFlatItems().toArray());
        }
      }
    }
    return result;
  }

  /**
   * Works on collectAll, so items inside sub-windows are included. Each item has its helper
   * updated when present; a kind-5 item also has its component fitted to its own bounds. Every
   * item is then released.
   */
  public final void relayoutAll() {
    InstructionList allItems = this.collectAll();
    int idx = 0;

    while (idx < allItems.size) {
      if (allItems.get(idx).hasProperty(helperKey)) {
        allItems.get(idx).getRef(helperKey).update();
      }

      if (allItems.get(idx).getKind() == 5) {
        allItems.get(idx).component.adjustBounds(allItems.get(idx).getBounds());
      }

      allItems.get(idx).release();
      ++idx;
    }

  }

  /**
   * Plain preorder list; the root's instruction comes first.
   */
  public final InstructionList listAll() {
    InstructionList items = new InstructionList(100);
    Enumeration nodeEnum = rootNode.preorderEnumeration();

    while (nodeEnum.hasMoreElements()) {
      items.add(((TreeNodeWrapper) nodeEnum.nextElement()).instruction);
    }
    return items;
  }

  /**
   * Reorders listAll as parent before children, starting at view.root and following id keys.
   * Items not reachable that way are left out.
   */
  public synchronized final InstructionList cloneAll() {
    InstructionList originalItems = this.listAll();
    InstructionList cloneItems = new InstructionList(originalItems.size);
    this.collectSubtree(cloneItems, originalItems, view.root);
    // The flat source list is only a working copy and is cleared once the ordered list is
    // complete.
    originalItems.clear();
    return cloneItems;
  }

  /**
   * Adds node, then recurses into every item that collectByOwner finds for node's id key. Siblings
   * keep the order that call returns, and the recursion goes as deep as the owner chain.
   */
  private void collectSubtree(InstructionList cloneItems, InstructionList originalItems, Instruction node) {
    cloneItems.add(node);

    InstructionList children = originalItems.collectByOwner(node.getKey(idKey), true);
    for (int i = 0; i < children.size; ++i) {
      this.collectSubtree(cloneItems, originalItems, children.get(i));
    }

    children.clear();
  }

  /**
   * Also empties the undo history. The walk is postorder, so children are detached and released
   * before their parents. The root is skipped and finally loses all of its children.
   */
  public final void reset() {
    undoManager.discardAllEdits();
    TreeNodeWrapper node;
    Enumeration nodeEnum = rootNode.postorderEnumeration();

    while (nodeEnum.hasMoreElements()) {
      node = (TreeNodeWrapper) nodeEnum.nextElement();
      if (!node.equals(rootNode)) {
        if (node.instruction.component == null) {
          if (Diagnostics.enabled) {
            // The message appears only with diagnostics on; detach and release below still run for
            // such nodes.
            System.out.println("null Cpn");
          }
        } else {
          ItemKey key;
          // Kind-16 items and those with a negative frameId are also removed from textCodec.
          if ((key = node.instruction.getKey(idKey)).kind == 16 || key.frameId < 0) {
            AppServices.textCodec.remove(node.instruction.component, false, false);
          }
        }

        node.instruction.detach();
        node.release();
      }
    }
    rootNode.removeAllChildren();
  }

  /**
   * Produces "<root index>_<sanitized name>.dat". For example, index 7 and name "Über uns" give
   * "7_UEber_uns.dat".
   */
  public final String getDataFileName() {
    StringBuffer dataFile = this.sanitizedName(true);
    dataFile.append(".dat");
    return dataFile.toString();
  }

  /**
   * Creates the folder chain with mkdirs before returning the file. The file name itself carries
   * no folder part.
   */
  public final File getOutputFile(Project project, File outputDir) {
    File folder = this.getOutputDir(outputDir);
    folder.mkdirs();
    return new File(folder, this.getPageFileName(project, false));
  }

  /**
   * Skips the first path entry (the tree's root) and the last (this page's node). Each node in
   * between adds a folder named after its trimmed user object. Example: root, "Docs ", "API", page
   * gives outputDir/Docs/API.
   */
  public final File getOutputDir(File outputDir) {
    File folder = new File(outputDir.getAbsolutePath());
    TreeNode[] pathNodes = this.currentNode.getPath();

    for (int idx = 1; idx < pathNodes.length - 1; ++idx) {
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) pathNodes[idx];
      folder = new File(folder, treeNode.getUserObject().toString().trim());
    }

    return folder;
  }

  /**
   * With includePath, the same folder names as getOutputDir come first, each followed by "/".
   */
  public final String getPageFileName(Project project, boolean includePath) {
    int idx = 1;
    StringBuffer outputName = new StringBuffer();
    TreeNode[] pathNodes;

    if (includePath) {
      pathNodes = this.currentNode.getPath();

      for (; idx < pathNodes.length - 1; ++idx) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) pathNodes[idx];
        outputName.append(treeNode.getUserObject().toString().trim()).append("/");
      }
    }

    outputName.append(this.buildFileName(project, ".html", false));
    return outputName.toString();
  }

  /**
   * Both the CSS and the script path take the "scripts" prefix and share the page's base name.
   */
  public final String getCssPath(Project project, boolean includeRelative) {
    StringBuffer cssPath = includeRelative ? this.relativePrefix("scripts") : new StringBuffer();
    cssPath.append(this.buildFileName(project, ".css", false));
    return cssPath.toString();
  }

  public final String getScriptPath(Project project, boolean includeRelative) {
    StringBuffer jsPath = includeRelative ? this.relativePrefix("scripts") : new StringBuffer();
    jsPath.append(this.buildFileName(project, ".js", false));
    return jsPath.toString();
  }

  /**
   * Adds one "../" per folder between the tree's root and the page, that is, the path length minus
   * 2. Example: a path of length 4 gives "../../", plus "scripts/" when subFolder is "scripts".
   */
  public final StringBuffer relativePrefix(String subFolder) {
    StringBuffer pathPrefix = new StringBuffer();
    int idx = currentNode.getPath().length - 2;

    for (int i = 0; i < idx; ++i) {
      pathPrefix.append("../");
    }

    if (subFolder != null) {
      pathPrefix.append(subFolder).append("/");
    }

    return pathPrefix;
  }

  /**
   * The page whose root index equals project.info.startIndex is always named "index". Every other
   * page gets its sanitized name, and includeConfig controls the index prefix.
   */
  private String buildFileName(Project project, String extension, boolean includeConfig) {
    StringBuffer fileName;
    if (project.info.startIndex == this.view.root.getKey(idKey).index) {
      fileName = new StringBuffer("index");
    } else {
      fileName = this.sanitizedName(includeConfig);
    }

    fileName.append(extension);
    return fileName.toString();
  }

  /**
   * Letters and digits are kept. The seven German umlaut and ß code points are spelled out as
   * ASCII pairs, and every other character becomes "_". The result, prefix included, is cut to 28
   * characters, which can split a two-letter replacement at the end.
   */
  private StringBuffer sanitizedName(boolean includePrefix) {
    StringBuffer safeName = new StringBuffer();
    if (includePrefix) {
      safeName.append(view.root.getKey(idKey).index).append("_");
    }

    String rawName = view.root.getString(nameKey);
    char[] chars = rawName.toCharArray();

    for (int i = 0; i < chars.length; ++i) {
      if (Character.isLetterOrDigit(chars[i])) {
        switch (chars[i]) {
          case 196:
            safeName.append("AE");
            break;

          case 214:
            safeName.append("OE");
            break;

          case 220:
            safeName.append("UE");
            break;

          case 223:
            safeName.append("ss");
            break;

          case 228:
            safeName.append("ae");
            break;

          case 246:
            safeName.append("oe");
            break;

          case 252:
            safeName.append("ue");
            break;

          default:
            safeName.append(chars[i]);
        }
      } else {
        safeName.append("_");
      }
    }

    safeName.setLength(Math.min(safeName.length(), 28));
    return safeName;
  }


  /**
   * Returns the parent node's user object only when it is a UserGroup. Otherwise it returns null,
   * which includes a node without a parent.
   */
  public final UserGroup getUserGroup() {
    Object parent;
    DefaultMutableTreeNode parentNode;

    if ((parent = this.currentNode.getParent()) != null) {
      Object content = (parentNode = (DefaultMutableTreeNode) parent).getUserObject();
      if (content instanceof UserGroup) {
        return (UserGroup) content;
      }
    }

    return null;
  }

  /**
   * First climbs from the item through its ancestors, the item included. A kind-15 instruction
   * copies its inKey object into its parent's outKey, and a kind-14 instruction copies its
   * sourceKey int into its parent's targetKey. Type -1 delegates to renderSelection. Any other
   * type paints the item alone into a translucent image of its own width and height, with the
   * options' smoothing.
   */
  public final BufferedImage renderComponent(TreeItemSource component, RenderOptions options, boolean skipRepaint) {
    Instruction container;
    byte type;

    Instruction instruction = component.instruction;
    while (instruction != null) {
      type = instruction.getKind();
      container = instruction.getParentInstruction();
      if (type == 15) {
        container.put(outKey, instruction.getObject(inKey));
      } else if (type == 14) {
        container.put(targetKey, instruction.getInt(sourceKey));
      }
      instruction = container;
    }

    instruction = component.instruction;
    BufferedImage result;

    if (options.type == -1) {
      ItemCollector itemCollector = new ItemCollector(1);
      itemCollector.add(component);
      result = this.renderSelection(itemCollector, skipRepaint);
    } else {
      boolean savedPainting = AppContext.painting;
      boolean savedSmoothing = AppServices.viewSettings.smoothing;

      BufferedImage buffer = AppContext.mainWindow.graphicsConfig.createCompatibleImage(
              instruction.getInt(widthKey),
              instruction.getInt(heightKey),
              Transparency.TRANSLUCENT);
      Graphics2D graphics = buffer.createGraphics();

      AppServices.viewSettings.smoothing = options.smoothing;
      AppServices.printer.applyRenderHints(graphics);

      AppContext.painting = false;
      // Helper update and release run once under the render settings and once more after the
      // global flags are restored, so the item is left laid out for normal painting.
      instruction.getRef(helperKey).update();
      component.release();

      component.paint(graphics);
      graphics.dispose();

      AppContext.painting = savedPainting;
      AppServices.viewSettings.smoothing = savedSmoothing;
      instruction.getRef(helperKey).update();
      component.release();
      result = buffer;
    }

    return result;
  }

  /**
   * Three cases. A single flat item is painted alone at its own size. A non-empty selection is
   * painted as the whole view, shifted so that only the selection's area lands in the image. An
   * empty selection gives the whole page. An exception is printed and whatever image exists by
   * then, possibly null, is returned.
   */
  public final BufferedImage renderSelection(ItemCollector selection, boolean skipRepaint) {
    BufferedImage bufferedImage = null;
    boolean savedPainting = AppContext.painting;

    try {
      if (selection.size == 1 && selection.get(0).instruction.isFlat()) {
        bufferedImage = AppContext.mainWindow.graphicsConfig.createCompatibleImage(selection.get(0).instruction.getInt(widthKey), selection.get(0).instruction.getInt(heightKey));
        Graphics graphics = bufferedImage.getGraphics();
        AppContext.painting = false;
        selection.get(0).paintAll(graphics);
        AppContext.painting = savedPainting;
        graphics.dispose();
      } else {
        Dimension docSize = view.root.getSize();
        if (!selection.isEmpty()) {
          Rectangle selectionBounds = selection.get(0).instruction.getBounds();

          for (int idx = 1; idx < selection.size; ++idx) {
            selectionBounds.add(selection.get(idx).instruction.getBounds());
          }

          Point location = selectionBounds.getLocation();
          // The union is moved into root coordinates through the first item's node, which assumes
          // that all selected items share that parent.
          this.adjustPointFromNode(selection.get(0).treeNode, location);

          selectionBounds.setLocation(location);

          Rectangle docRect;
          // In both branches docRect ends up containing selectionBounds, so the intersection below
          // is the selection's own rectangle.
          if (!(docRect = new Rectangle(docSize)).contains(selectionBounds)) {
            docRect = docRect.union(selectionBounds);
          }

          Rectangle area = docRect.intersection(selectionBounds);
          bufferedImage = AppContext.mainWindow.graphicsConfig.createCompatibleImage(area.width, area.height);
          Graphics2D graphics2D = bufferedImage.createGraphics();
          // Shifts drawing so the area's top-left corner lands at the image origin.
          graphics2D.translate(-area.x, -area.y);
          AppContext.painting = false;
          view.paintAll(graphics2D);
          graphics2D.dispose();
          AppContext.painting = savedPainting;
        } else {
          bufferedImage = AppContext.mainWindow.graphicsConfig.createCompatibleImage(docSize.width, docSize.height);
          Graphics graphics = bufferedImage.getGraphics();
          AppContext.painting = false;
          view.paintAll(graphics);
          graphics.dispose();
          AppContext.painting = savedPainting;
        }
      }
      // Without skipRepaint, the page is repainted after painting into the buffer.
      if (!skipRepaint) {
        view.repaint();
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return bufferedImage;
  }


  /**
   * With nothing selected, returns the page size at the origin. Otherwise it returns the union of
   * the selected bounds, in the coordinates of the first item's parent, clamped to that parent.
   * Moving x or y up to 0 does not shrink the size: x -10 with width 50 becomes x 0 with width 50.
   * With a parent width of 100, x 90 with width 30 becomes width 10.
   */
  public final Rectangle getSelectionBounds() {
    Rectangle selectionBounds = new Rectangle(view.root.getSize());
    ItemCollector selectedItems = Settings.selection.selected;

    if(!selectedItems.isEmpty()) {
      Instruction parentInstruction = selectedItems.get(0).instruction.getParentInstruction();
      Dimension parentSize = parentInstruction.getSize();
      selectionBounds = selectedItems.get(0).instruction.getBounds();

      for (int idx = 1; idx < selectedItems.size; ++idx) {
        selectionBounds.add(selectedItems.get(idx).instruction.getBounds());
      }

      // korrigiere die Bounds
      // x- und y-koordinate duerfen nicht kleiner als 0 sein
      if(selectionBounds.x < 0) {
        selectionBounds.x = 0;
      }
      if(selectionBounds.y < 0) {
        selectionBounds.y = 0;
      }

      // width und height duerfen nicht ueber den parent hinausragen
      if(selectionBounds.x + selectionBounds.width > parentSize.width) {
        selectionBounds.width = parentSize.width - selectionBounds.x;
      }
      if(selectionBounds.y + selectionBounds.height > parentSize.height) {
        selectionBounds.height = parentSize.height - selectionBounds.y;
      }

      return selectionBounds;
    }

    return selectionBounds;
  }


  /**
   * Nothing is exported when the dialog leaves outputFolder null.
   */
  public final void exportPages() {
    // The dialog is prepared before outputFolder is read. Only this page is passed to the site
    // writer.
    ExportDialog.getInstance().prepare();

    File dir;
    if ((dir = ExportDialog.getInstance().outputFolder) != null) {
      Project p = Settings.currentProject();
      AppServices.siteWriter.export(p, dir, null, new Page[]{this}, true);
    }
  }

  public final PageOptions getOptions() {
    return options;
  }

  /**
   * Shows the page name from the root. If view is null, it falls back to Object's default text.
   */
  public final String toString() {
    return this.view == null ? super.toString() : this.view.root.getString(nameKey);
  }
}
