/*
 * Swing action fired by the F8 accelerator. Outside demo mode it runs the shared F8 command; in
 * demo mode it shows the demo notice in the main window instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action bound to the F8 key.
 */
public final class F8ShortcutAction extends BaseAction {

    public F8ShortcutAction(String name, Icon icon, String description) {

        super(name, icon, description);
        this.putValue(ACCELERATOR_KEY,
             KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
    }

    public final void actionPerformed(ActionEvent e) {
        if (AppState.isDemoMode()) {
            DemoNotice.showDemoDialogInMainWindow();
            return;
        }
        AppContext.f8Command.execute();
    }
}
