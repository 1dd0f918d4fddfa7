package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * "Datei öffnen..."-Menüpunkt.
 * 
 */
public final class ProjectOpenAction extends BaseAction {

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
    public ProjectOpenAction(final String title, final Icon icon,
            final String toolTip) {
        super(title, icon, toolTip);
    }

    /** {@inheritDoc} */
    public final void actionPerformed(final ActionEvent event) {
        // Asks for a project file and opens it as the current project.
        AppServices.textCodec.handle(
                Settings.projectFileChooser.getSelection(),
                (byte) 2);
    }

}
