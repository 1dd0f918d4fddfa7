/*
 * Switches the tree and mode buttons and three panels between active and inactive.
 */
package unnamed;

final public class ModeState
{
  public boolean active=false;

  public void setActive(boolean flag)
  { active=flag;
    // Add, remove, move, rename and delete are disabled whatever the flag; only up and down follow
    // it, and view is the inverse of edit.
    Services.treeButtons.addButton.setEnabled(false);
    Services.treeButtons.removeButton.setEnabled(false);
    Services.treeButtons.moveButton.setEnabled(false);
    Services.treeButtons.upButton.setEnabled(active);
    Services.treeButtons.downButton.setEnabled(active);
    Services.treeButtons.renameButton.setEnabled(false);
    Services.treeButtons.deleteButton.setEnabled(false);
    Panels.modeButtons.viewButton.setEnabled(!active);
    Panels.modeButtons.editButton.setEnabled(active);
    Panels.leftPanel.setActive(active);
    Panels.rightPanel.setActive(active);
    Panels.bottomPanel.setActive(active);
   }
}
