package unnamed;

/**
 * Bearbeitet den Text eines Elements an Ort und Stelle (AppContext.contentView): öffnet einen
 * FloatingWindow über seiner Ansicht.
 */
public final class ContentEditor {

  /** The text-bearing kinds, whose content opens in view mode 3. */
  public ContentEditor() {
    byte[] kinds = {3, 7, 8, 9, 12, 13, 15};
    for (int i = 0; i < kinds.length; i++) {
      Settings.contentViewLevels[kinds[i]] = true;
    }
  }

  /** Opens the in-place editor on a text-bearing item shown on the canvas; false if it has none. */
  public boolean open(Instruction item) {
    TreeItemSource view = item.component;
    if (view == null || view.getParent() == null || !Settings.contentViewLevels[item.getKind()]) {
      return false;
    }
    if (view.editor == null) {
      new FloatingWindow(view);
    }
    view.editor.component.requestFocusInWindow();
    return true;
  }
}
