package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

/**
 * Aktion mit einem Ein/Aus-Zustand; Knopf und Menüpunkt zeigen den Zustand an.
 */
public abstract class ToggleAction extends BaseAction {

  protected boolean selected;

  public ToggleAction(String title, Icon icon, String toolTip, boolean selected) {
    super(title, icon, toolTip);
    this.selected = selected;
    putValue(SELECTED_KEY, Boolean.valueOf(selected));
  }

  /** Applies the state in selected. */
  public abstract void applyVisibility();

  public void actionPerformed(ActionEvent e) {
    // A toggle button or check item has already switched its own state; other sources flip it.
    if (e != null && (e.getSource() instanceof JToggleButton || e.getSource() instanceof JCheckBoxMenuItem)) {
      selected = ((AbstractButton) e.getSource()).isSelected();
    } else {
      selected = !selected;
    }
    putValue(SELECTED_KEY, Boolean.valueOf(selected));
    applyVisibility();
  }

  public JMenuItem createMenuItem() {
    return new JCheckBoxMenuItem(this);
  }
}
