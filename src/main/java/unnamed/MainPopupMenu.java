/*
 * Lazily built shared popup menu holding the project manager's delete, events, children,
 * select-all, undo and redo items, plus optional extras sections, each preceded by a separator.
 */
package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class MainPopupMenu extends JPopupMenu {

    private static MainPopupMenu instance;

    public static final MainPopupMenu getInstance() {

        // The extras flags are read only on this first build; later calls reuse the same menu and
        // items.
        if (instance == null) {

            instance = new MainPopupMenu();

            instance.add(AppServices.projectManager.deleteAction.createMenuItem());
            instance.add(AppServices.projectManager.eventsAction.createMenuItem());
            instance.add(AppServices.projectManager.childrenAction.createMenuItem());
            instance.add(AppServices.projectManager.selectAllAction.createMenuItem());
            instance.add(AppServices.projectManager.undoAction.createMenuItem());
            instance.add(AppServices.projectManager.redoAction.createMenuItem());

            if (AppState.isPrimaryExtrasEnabled()) {
                instance.addSeparator();
                AppServices.projectManager.addPrimaryExtras(instance);
            }
            if (AppState.isSecondaryExtrasEnabled()) {
                instance.addSeparator();
                AppServices.projectManager.addSecondaryExtras(instance);
            }
        }
        else {
            // Reapplies the current look and feel to the reused menu, so a theme change made after
            // creation shows up.
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }
}
