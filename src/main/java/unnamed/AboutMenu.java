/*
 * Popup menu with a single info item. The menu registers itself as that item's listener, so
 * choosing the item asks the shared Browser launcher to open a fixed web address.
 */
package unnamed;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup-Menü mit einem "Info"-Eintrag.
 * 
 */
public final class AboutMenu extends PopupMenu implements ActionListener {

    private MenuItem infoItem;

    /**
     * Konstruktor.
     */
    public AboutMenu() {
        super();

        infoItem = new MenuItem("Info über Xpage Internet Studio");

        // The menu itself listens, so actionPerformed below handles every click on this item.
        infoItem.addActionListener(this);

        add(infoItem);
    }

    /** {@inheritDoc} */
    public final void actionPerformed(final ActionEvent event) {
        Browser.launcher.open("http://www.product.example"); //$NON-NLS-1$
    }

}
