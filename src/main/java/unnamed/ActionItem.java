/*
 * Swing action with a label, icon and command string; every trigger ignores its event and calls
 * perform on ActionHandlers.active.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ActionItem extends AbstractAction {

  public String command;

  public ActionItem(String text, Icon icon, String command) {
    super(text,icon);
    this.command = command;
  }

  public void actionPerformed(ActionEvent e) {
    ActionHandlers.active.perform();
  }
}
