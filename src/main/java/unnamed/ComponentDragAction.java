/*
 * Toolbar action for one component type byte. A click checks whether the type is restricted
 * without an active license, then selects the type and shows a page. The button returned by
 * createButton also works as a drag source: a drag carries the same type byte as a Byte under a
 * flavor that only works inside one JVM. The fields type, button and dragSource are shared by
 * these paths. createButton must run before any drag can be recognized, and dragDropEnd only acts
 * once it has set the button.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Aktion zum Einfügen eines Bauteils, per Klick oder
 * per Drag and Drop.
 * 
 */
public final class ComponentDragAction extends BaseAction implements
        DragGestureListener, DragSourceListener, Transferable {

    /**
     * Datenformat für Drag and Drop.
     */
    public final static DataFlavor localFlavor;

    static {
        // A JVM-local object reference flavor carries the live object, not a serialized copy. The
        // drop target must therefore run in the same JVM.
        localFlavor = new DataFlavor(
                "application/x-java-jvm-local-objectref", //$NON-NLS-1$
                "NewCXComponent"); //$NON-NLS-1$
    }

    /**
     * The only flavor offered. The same array instance is returned on each query.
     */
    private DataFlavor[] flavors = { localFlavor };

    /**
     * Used as an index into MenuLabels.names and MenuLabels.cursors and into
     * viewSettings.registered, and sent as the drag payload, so it must be in range for all of
     * them.
     */
    private byte type;

    private JButton button;

    private DragSource dragSource;

    /**
     * Konstruktor.
     * 
     * @param title
     *            Titel
     * @param icon
     *            Symbol
     * @param toolTip
     *            Bildschirmtipp
     * @param newType
     *            Typ
     */
    public ComponentDragAction(final String title, final Icon icon,
            final String toolTip, final byte newType) {
        super(title, icon, toolTip);
        // "ShortDescription" is the key behind Action.SHORT_DESCRIPTION, so Swing buttons show
        // toolTip as their tooltip.
        putValue("ShortDescription", toolTip); //$NON-NLS-1$
        type = newType;

        String subPath = null;

        // Only the listed codes set subPath. For any other type, subPath stays null and buttonIcon
        // is not assigned here. Example: type 7 loads "button24.gif".
        switch (type) {
            case 1:
                subPath = "container"; //$NON-NLS-1$
                break;
            case 3:
                subPath = "text"; //$NON-NLS-1$
                break;
            case 7:
                subPath = "button"; //$NON-NLS-1$
                break;
            case 8:
                subPath = "textfield"; //$NON-NLS-1$
                break;
            case 9:
                subPath = "textarea"; //$NON-NLS-1$
                break;
            case 10:
                subPath = "listbox"; //$NON-NLS-1$
                break;
            case 11:
                subPath = "combobox"; //$NON-NLS-1$
                break;
            case 12:
                subPath = "radiobutton"; //$NON-NLS-1$
                break;
            case 13:
                subPath = "checkbox"; //$NON-NLS-1$
                break;
            case 16:
                subPath = "templatecontainer"; //$NON-NLS-1$
                break;
            case 17:
                subPath = "formularcontainer"; //$NON-NLS-1$
                break;
        }

        if (subPath != null) {
            buttonIcon = AssetLoader.loadIconFromArchive(subPath + "24.gif"); //$NON-NLS-1$
        }
    }

    /** {@inheritDoc} */
    public final void actionPerformed(final ActionEvent event) {
        // A restricted type without an active license shows message 22, with each "#" replaced by
        // the type's name. It then returns before anything is selected.
        final boolean demo = MenuLabels.isRestricted(type);
        if (demo && !Licensing.isActive()) {
            JOptionPane.showMessageDialog(
                    AppContext.mainWindow,
                    DemoNotice.messages[22]
                            .replaceAll("#", MenuLabels.names[type]), //$NON-NLS-1$
                    DemoNotice.titles[22],
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The registry is told about the selection only when the view settings mark this type as
        // registered. Settings.selectedType is updated either way.
        if (AppServices.viewSettings.registered[type]) {
            ComponentRegistry.getInstance().select(type);
        }
        Settings.selectedType = type;
        AppServices.pageFactory.showPage((byte) 1);
    }

    /**
     * Initialisiert den Button.
     * 
     * @return JButton
     */
    public final JButton createButton() {
        button = super.createButton();
        button.setFocusable(false);
        // Each button gets its own DragSource. The recognizer only offers move drags and reports
        // gestures to this action.
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(button, // Bauteil
                DnDConstants.ACTION_MOVE,
                this);

        return button;
    }

    /** {@inheritDoc} */
    public final void dragGestureRecognized(final DragGestureEvent event) {
        // Without an active license the gesture is ignored with no message, unlike a click. This
        // action serves as both Transferable and DragSourceListener, and the cursor is picked by
        // type.
        if (Licensing.isActive()) {
            event.startDrag(
                    MenuLabels.cursors[type],
                    this,
                    this);
        }
    }

    /** {@inheritDoc} */
    public final DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isDataFlavorSupported(final DataFlavor flavor) {
        // Matching goes by the human-presentable name "NewCXComponent", so any flavor with that
        // name counts as supported.
        return flavor.getHumanPresentableName().equals(
                localFlavor.getHumanPresentableName());
    }

    /**
     * {@inheritDoc}
     */
    public final Object getTransferData(final DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        // Identity check against the shared static flavor. Any other flavor object is rejected
        // with UnsupportedFlavorException.
        if (flavor == localFlavor) {
            return new Byte(type);
        }
        throw new UnsupportedFlavorException(flavor);
    }

    /**
     * {@inheritDoc}
     */
    public final void dragDropEnd(final DragSourceDropEvent event) {
        // Toggling off and on passes the button through a disabled state and leaves it enabled. A
        // disabled button is left untouched.
        if (button != null && button.isEnabled()) {
            button.setEnabled(false);
            button.setEnabled(true);
        }
    }

    /** {@inheritDoc} */
    public final void dragEnter(final DragSourceDragEvent event) {
    }

    /** {@inheritDoc} */
    public final void dragExit(final DragSourceEvent event) {
    }

    /** {@inheritDoc} */
    public final void dragOver(final DragSourceDragEvent event) {
    }

    /** {@inheritDoc} */
    public final void dropActionChanged(final DragSourceDragEvent event) {
    }

}
