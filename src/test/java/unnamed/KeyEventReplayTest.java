/*
 * Records a press and a release of key A as KeyEventReplay objects and reads them back from the
 * byte stream. When a screen is present, it replays them with a Robot into a focused text field
 * that must then read a.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class KeyEventReplayTest {
    @Test
    void recordedKeyReadsBackAndReplaysIntoTextField() throws Exception {
        JTextField field = new JTextField(10);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED})
            new KeyEventReplay(new KeyEvent(field, id, 0L, 0, KeyEvent.VK_A, 'a')).write(out);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Each write starts with an int 1 that the reader consumes before calling the stream
        // constructor.
        assertEquals(1, in.readInt());
        KeyEventReplay press = new KeyEventReplay(in);
        assertEquals(1, in.readInt());
        KeyEventReplay release = new KeyEventReplay(in);
        assertEquals(KeyEvent.KEY_PRESSED, press.eventId);
        assertEquals(KeyEvent.KEY_RELEASED, release.eventId);
        assertEquals(KeyEvent.VK_A, release.keyCode);

        // Without a display the test ends here, after only the stream checks.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "kein Bildschirm");
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            field.requestFocusInWindow();
        });
        try {
            Robot robot = new Robot();
            robot.setAutoDelay(20);
            // Waits up to 50 × 50 ms for focus so the replayed keys reach the field.
            for (int i = 0; i < 50 && !field.isFocusOwner(); i++) Thread.sleep(50);
            press.play(robot);
            release.play(robot);
            robot.waitForIdle();
            // Typed text arrives through the event queue, so this waits again up to 2.5 seconds
            // before asserting.
            for (int i = 0; i < 50 && field.getText().isEmpty(); i++) Thread.sleep(50);
            assertEquals("a", field.getText());
        } finally {
            // The frame is disposed on the event thread even when the assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
