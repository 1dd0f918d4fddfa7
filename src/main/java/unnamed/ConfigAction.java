package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ConfigAction extends BaseAction {

  public ConfigAction(String text, Icon icon, String desc) {
    super(text, icon, desc);
  }

  /**
   * Ignores the event; every trigger opens the configuration controller.
   */
  public void actionPerformed(ActionEvent e) {
    AppContext.configController.open();
  }

}
