package unnamed;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Tastatur-Wiederholung.
 * 
 */
public final class KeyEventReplay extends ReplayEvent {

    /**
     * Taste.
     */
    public int keyCode;

    /**
     * Konstruktor.
     * 
     * @param event
     *            Ereignis
     */
    public KeyEventReplay(final KeyEvent event) {
        // Only the key code and event id are kept. Modifiers and key char are not recorded.
        keyCode = event.getKeyCode();
        eventId = event.getID();
    }

    /**
     * Konstruktor.
     * 
     * @param input
     *            Datenstrom, um das Ereignis zu rekonstruieren
     * @throws IOException
     *             Falls beim Lesen aus dem Datenstrom ein Fehler auftritt
     */
    public KeyEventReplay(final DataInput input) throws IOException {
        // The leading type tag written by write is not read here. The caller must already have
        // consumed it.
        eventId = input.readInt();
        keyCode = input.readInt();
    }

    /** {@inheritDoc} */
    public final void play(final Robot robot) {
        try {
            // Only press and release events are replayed; other ids do nothing. Robot errors, such
            // as an invalid key code, are ignored.
            switch (eventId) {
                case KeyEvent.KEY_PRESSED:
                    robot.keyPress(keyCode);
                    break;
                case KeyEvent.KEY_RELEASED:
                    robot.keyRelease(keyCode);
                    break;
            }
        } catch (final Exception e) {
            // Ignorieren
        }
    }

    /** {@inheritDoc} */
    public final void write(final DataOutput output) throws IOException {
        // Type tag 1 marks a key event, followed by eventId and keyCode, in the order the stream
        // constructor reads them.
        output.writeInt(1);
        output.writeInt(eventId);
        output.writeInt(keyCode);
    }

}
