/*
 * Creates the seven project-tree buttons, each labelled with its own tooltip text.
 */
package unnamed;

import javax.swing.JButton;

/**
 * Knöpfe zum Bearbeiten des Projektbaums; ModeState schaltet sie frei.
 */
public final class TreeButtons {

  public final JButton addButton = button("Neue Seite");
  public final JButton removeButton = button("Seite entfernen");
  public final JButton moveButton = button("Verschieben");
  public final JButton upButton = button("Nach oben");
  public final JButton downButton = button("Nach unten");
  public final JButton renameButton = button("Umbenennen");
  public final JButton deleteButton = button("Löschen");

  /**
   * Each button shows the same text as label and tooltip and takes no keyboard focus, so clicking
   * it leaves focus where it was.
   */
  private static JButton button(String toolTip) {
    JButton b = new JButton(toolTip);
    b.setToolTipText(toolTip);
    b.setFocusable(false);
    return b;
  }
}
