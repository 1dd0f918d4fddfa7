package unnamed;

/**
 * Bearbeitet den Text eines Elements an Ort und Stelle (AppContext.contentView): öffnet einen
 * FloatingWindow über seiner Ansicht.
 */
public final class ContentEditor {

  /** Opens the in-place editor on a text-bearing item shown on the canvas; false if it has none. */
  public boolean open(Instruction item) {
    TreeItemSource view = item.component;
    byte kind = item.getKind();
    if (view == null || view.getParent() == null || !(kind == 3 || kind == 7 || kind == 8 || kind == 9
        || kind == 12 || kind == 13 || kind == 15)) {
      return false;
    }
    if (view.editor == null) {
      new FloatingWindow(view);
    }
    view.editor.component.requestFocusInWindow();
    return true;
  }
}
