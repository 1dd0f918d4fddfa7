package unnamed;

import java.awt.Rectangle;

/**
 * Legt neue Elemente eines Projekts an (neuer Schlüssel, eindeutiger Name): Besitzer mit
 * Fensternummer (frameId >= 0) im Fenster, sonst auf der Seite des Besitzers.
 */
public final class ItemFactory {

  /** Das Projekt, dem die Fabrik gehört; gesetzt von Project.init. */
  public Project project;

  public final Instruction create(byte kind, ItemKey owner, Rectangle bounds) {
    if (owner.frameId >= 0) {
      return project.windowById(owner.frameId).createItem(kind, owner, bounds);
    }
    return project.getPageById(owner.page).createComponent(kind, owner, bounds);
  }
}
