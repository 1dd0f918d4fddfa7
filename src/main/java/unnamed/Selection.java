package unnamed;

/**
 * Die gewählten Elemente der geöffneten Seite. Hält die Markierung auf der Arbeitsfläche und die
 * Auswahl im Elementbaum (AppContext.treeView) gleich.
 */
public final class Selection {
  public ItemCollector selected = new ItemCollector(10);
  /** The item keyboard and popup actions act on, the last one chosen. */
  public TreeItemSource focus;

  /** Selects only view; the page view itself selects the page (nothing on it). */
  public final void select(TreeItemSource view, boolean repaint, boolean tree) {
    clear();
    focus = view;
    if (!(view instanceof PageView)) {
      add(view);
    }
    if (tree && treeReady(view)) {
      AppContext.treeView.setSummarySelection(view);
    }
    changed(repaint);
  }

  /** Adds view, or takes it out again when it is already selected. */
  public final void addToSelection(TreeItemSource view, boolean repaint, boolean tree) {
    if (view instanceof PageView) {
      return;
    }
    if (selected.contains(view.instruction)) {
      deselect(view);
      if (tree && treeReady(view)) {
        AppContext.treeView.deselectSummaryNode(view);
      }
    } else {
      add(view);
      focus = view;
      if (tree && treeReady(view)) {
        AppContext.treeView.addSummarySelection(view);
      }
    }
    changed(repaint);
  }

  /** Selects exactly the collected views. */
  public final void show(ItemCollector items, boolean repaint, boolean tree) {
    clear();
    if (tree && AppContext.treeView != null) {
      AppContext.treeView.clearSummarySelection();
    }
    for (int i = 0; i < items.size; i++) {
      if (!selected.contains(items.get(i).instruction)) {
        add(items.get(i));
        if (tree && treeReady(items.get(i))) {
          AppContext.treeView.addSummarySelection(items.get(i));
        }
      }
    }
    focus = selected.isEmpty() ? null : selected.get(selected.size - 1);
    changed(repaint);
  }

  /** Selects the items of the open page's first level. */
  public final void selectRoot(boolean repaint, boolean tree, boolean deep) {
    Project project = Settings.currentProject();
    if (project == null || project.activeModule == null) {
      return;
    }
    ItemCollector items = new ItemCollector(10);
    InstructionList all = project.activeModule.view.root.getChildren();
    for (int i = 0; i < all.size; i++) {
      if (all.get(i).component != null) {
        items.add(all.get(i).component);
      }
    }
    show(items, repaint, tree);
  }

  /** Takes view out of the selection (canvas marks only). */
  public final void deselect(TreeItemSource view) {
    for (int i = selected.size - 1; i >= 0; i--) {
      if (selected.get(i) == view) {
        selected.remove(view);
        view.setSelectedState(false);
      }
    }
    if (focus == view) {
      focus = selected.isEmpty() ? null : selected.get(selected.size - 1);
    }
  }

  public final void clear() {
    for (int i = 0; i < selected.size; i++) {
      selected.get(i).setSelectedState(false);
    }
    selected.clear();
    focus = null;
  }

  /** The selected items for actions; top is the focus item. */
  public final OperandStack getItems() {
    OperandStack stack = new OperandStack(selected.size);
    for (int i = 0; i < selected.size; i++) {
      stack.pushAll(new Instruction[] {selected.get(i).instruction});
    }
    if (focus != null) {
      stack.setTop(focus.instruction);
    }
    return stack;
  }

  private void add(TreeItemSource view) {
    selected.add(view);
    view.setSelectedState(true);
  }

  /** Only items of the page tree (not of a window) appear in the summary tree. */
  private static boolean treeReady(TreeItemSource view) {
    return AppContext.treeView != null && view.treeNode != null
        && view.treeNode.getRoot() instanceof TreeNodeWrapper;
  }

  private static void changed(boolean repaint) {
    if (repaint && AppContext.canvas != null) {
      AppContext.canvas.repaint();
    }
  }
}
