package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Dieser Dialog informiert den Benutzer über eine Funktion,
 * die in der Demoversion nicht zur Verfügung steht.
 * 
 */
public final class DemoNotice {

    /**
     * Meldungen für Demoversion.
     */
    public static String[] messages;

    /**
     * Titel für Dialoge für Demoversion.
     */
    public static String[] titles;

    /**
     * Zeigt den Dialog relativ zum aktuellen Fenster an.
     */
    public static final void showDemoDialogInMainWindow() {
        // The main frame is the parent, so it must exist when this is called.
        showDemoDialog(AppContext.mainWindow);
    }

    /**
     * Zeigt den Dialog relativ zum angegebenen Fenster an.
     * 
     * @param parent
     *            Vaterfenster
     */
    public static final void showDemoDialog(final Component parent) {
        // The message and title are fixed German strings. The messages and titles arrays are not
        // used here.
        JOptionPane.showMessageDialog(
                parent,
                "Diese Funktion ist nur in der Vollversion verfügbar.", //$NON-NLS-1$
                "Demoversion", //$NON-NLS-1$
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Zeigt eine Meldung an, falls eine Datei nicht ausgelesen
     * werden kann.
     * 
     * @param file
     *            Datei
     * @param parent
     *            Vaterfenster
     */
    public static final void showFileAccessError(final File file,
            final Component parent) {
        // The file's path appears in the message and its name is used as the dialog title, so file
        // must not be null.
        JOptionPane.showMessageDialog(
                parent,
                "Auf die Datei '" + file.getPath() //$NON-NLS-1$
                        + "' kann nicht zugegriffen werden.", //$NON-NLS-1$
                file.getName(),
                JOptionPane.ERROR_MESSAGE);
    }

}
