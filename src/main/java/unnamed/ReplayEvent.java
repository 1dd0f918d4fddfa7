package unnamed;

import java.awt.Robot;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Aufgezeichnetes Eingabeereignis, das wieder abgespielt werden kann.
 */
public abstract class ReplayEvent
{ /**
   * Type tag written ahead of a key event.
   */
  public static final int KEY=1;

  /**
   * Id of the recorded AWT event.
   */
  public int eventId;

  public abstract void play(Robot robot);

  public abstract void write(DataOutput output) throws IOException;

  /**
   * Reads the type tag that write puts first, then the event of that type.
   */
  public static ReplayEvent read(DataInput input) throws IOException
  { int type=input.readInt();
    switch(type)
    { case KEY: return(new KeyEventReplay(input));
      default: throw new IOException("Unbekannter Ereignistyp "+type);
     }
   }
}
