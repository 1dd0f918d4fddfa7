package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Grundlage der Aktionen, die als Menüpunkt und als Werkzeugleisten-Knopf erscheinen.
 */
public abstract class BaseAction extends AbstractAction {

  /** Symbol des Knopfes; Unterklassen dürfen ein eigenes (größeres) setzen. */
  protected Icon buttonIcon;

  public BaseAction(String title, Icon icon, String toolTip) {
    super(title, icon);
    buttonIcon = icon;
    if (toolTip != null) putValue(SHORT_DESCRIPTION, toolTip);
  }

  /** A button shows the icon alone when there is one, otherwise the title. */
  public JButton createButton() {
    JButton button = new JButton(this);
    if (buttonIcon != null) {
      button.setIcon(buttonIcon);
      button.setHideActionText(true);
    }
    button.setToolTipText(getValue(SHORT_DESCRIPTION) != null
        ? (String) getValue(SHORT_DESCRIPTION) : (String) getValue(NAME));
    return button;
  }

  public JMenuItem createMenuItem() {
    return new JMenuItem(this);
  }
}
