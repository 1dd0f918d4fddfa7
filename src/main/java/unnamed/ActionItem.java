package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ActionItem extends AbstractAction {

  public String command;

  public ActionItem(String text, Icon icon, String desc) {
    super(text,icon);
    // desc is stored as command, not as the action's description.
    this.command = desc;
  }

  /**
   * Ignores the event and this item; runs the active handler.
   */
  public void actionPerformed(ActionEvent e) {
    ActionHandlers.active.perform();
  }
}
