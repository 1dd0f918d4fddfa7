package unnamed;

import javax.swing.JMenuItem;

/**
 * Führt einen Menüpunkt des Hauptfensters aus, als hätte der Benutzer ihn gewählt.
 */
public final class MenuCommand {

  public final JMenuItem item;

  public MenuCommand(JMenuItem item) {
    this.item = item;
  }

  /** Does nothing while the item is disabled. */
  public void execute() {
    item.doClick(0);
  }
}
