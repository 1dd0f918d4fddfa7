/*
 * Lets one GridBagConstraints object be refilled for each component added: set assigns eleven of
 * its fields in one call and returns the same object.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Wiederverwendbare GridBag-Bedingungen, in einem Aufruf gesetzt.
 */
public final class Constraints extends GridBagConstraints {

  /**
   * Returning this lets the call sit directly inside add(component, constraints.set(...)).
   */
  public Constraints set(int gx, int gy, int gw, int gh, double wx, double wy, int anchor, int fill,
      Insets insets, int ipadx, int ipady) {
    gridx = gx;
    gridy = gy;
    gridwidth = gw;
    gridheight = gh;
    weightx = wx;
    weighty = wy;
    this.anchor = anchor;
    this.fill = fill;
    this.insets = insets;
    this.ipadx = ipadx;
    this.ipady = ipady;
    return this;
  }
}
