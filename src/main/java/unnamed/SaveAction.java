package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;

/**
 * "Datei speichern"-Menüpunkt.
 * 
 */
public final class SaveAction extends BaseAction {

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
    public SaveAction(final String title, final Icon icon,
            final String toolTip) {
        super(title, icon, toolTip);
    }

    /** {@inheritDoc} */
    public final void actionPerformed(final ActionEvent event) {
        // Without a current project there is nothing to confirm, clean up or save.
        boolean continueWithWrite = true;
        File oldFolder = null;
        if (Settings.currentProject() != null) {
            // The folder is read before confirmSave, so cleanup targets the folder the project had
            // before this save.
            oldFolder = Settings.currentProject().folder;
            continueWithWrite = Settings
                    .currentProject().confirmSave(true, true);
        }
        if (continueWithWrite) {
            // Cleanup only runs after the save was confirmed.
            if (oldFolder != null) {
                AppServices.fileTools.cleanUp(
                        oldFolder,
                        true, false, true);
            }
            ProjectSaver.save(AppContext.mainWindow);
        }
    }

}
