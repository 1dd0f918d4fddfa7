package unnamed;

import java.awt.Robot;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Aufgezeichnetes Eingabeereignis, das wieder abgespielt werden kann.
 */
public abstract class ReplayEvent
{ /**
   * Id of the recorded AWT event.
   */
  public int eventId;

  public abstract void play(Robot robot);

  public abstract void write(DataOutput output) throws IOException;
}
