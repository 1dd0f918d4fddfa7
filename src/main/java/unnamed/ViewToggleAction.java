package unnamed;

import javax.swing.Icon;

/**
 * Erlaubt das Ein- und Ausblenden eines Ansichts-Objekts.
 * 
 */
public final class ViewToggleAction extends ToggleAction {

    /**
     * Konstruktor.
     * 
     * @param title
     *            Titel
     * @param icon
     *            Symbol
     * @param toolTip
     *            Bildschirmtipp
     */
    public ViewToggleAction(final String title, final Icon icon,
            final String toolTip) {
        // The initial toggle state comes from the stored panel visibility.
        super(title, icon, toolTip, AppServices.viewSettings.panelVisible);
    }

    /** {@inheritDoc} */
    public final void applyVisibility() {
        // The state is stored first so the setting matches the panel. validate re-lays out the
        // frame before repaint.
        AppServices.viewSettings.panelVisible = selected;
        AppContext.treeView.setVisible(selected);
        AppContext.mainWindow.validate();
        AppContext.mainWindow.repaint();
    }

}
