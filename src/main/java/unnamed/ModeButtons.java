/*
 * Two tool bar buttons that switch ModeState and the shared ViewMode.current together: Ansicht
 * activates the mode and sets 3, Bearbeiten deactivates it and sets 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Die Knöpfe "Ansicht" und "Bearbeiten"; ModeState schaltet sie frei.
 */
public final class ModeButtons {

  public final JButton viewButton = new JButton("Ansicht");
  public final JButton editButton = new JButton("Bearbeiten");

  public ModeButtons(final ModeState mode) {
    viewButton.setToolTipText("Nur ansehen: Bereiche sperren");
    editButton.setToolTipText("Zurück zum Bearbeiten");
    // Not focusable, so a click leaves the keyboard focus on the component that held it.
    viewButton.setFocusable(false);
    editButton.setFocusable(false);
    viewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mode.setActive(true);
        ViewMode.current = 3;
      }
    });
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mode.setActive(false);
        ViewMode.current = 0;
      }
    });
  }
}
