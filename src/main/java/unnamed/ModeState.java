package unnamed;

final public class ModeState
{
  public boolean active=false;

  /**
   * Add, remove, move, rename and delete are always disabled here. Up, down and edit follow the
   * flag, and view takes its inverse.
   */
  public void setActive(boolean flag)
  { active=flag;
    Services.treeState.addButton.setEnabled(false);
    Services.treeState.removeButton.setEnabled(false);
    Services.treeState.moveButton.setEnabled(false);
    Services.treeState.upButton.setEnabled(active);
    Services.treeState.downButton.setEnabled(active);
    Services.treeState.renameButton.setEnabled(false);
    Services.treeState.deleteButton.setEnabled(false);
    Panels.modeButtons.viewButton.setEnabled(!active);
    Panels.modeButtons.editButton.setEnabled(active);
    Panels.leftPanel.setActive(active);
    Panels.rightPanel.setActive(active);
    Panels.bottomPanel.setActive(active);
   }
}
