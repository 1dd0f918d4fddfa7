/*
 * Menu item whose text and icon come from MenuLabels at index kind, which it also keeps publicly.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class TypedMenuItem extends JMenuItem {

    public byte kind;

    public TypedMenuItem(byte kind, ActionListener action) {

        super(MenuLabels.names[kind], MenuLabels.icons[kind]);
        this.addActionListener(action);

        this.kind = kind;
    }
}
