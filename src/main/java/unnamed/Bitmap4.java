/*
 * A 4-bit icon image that passes depth 4 to the inherited readPixels.
 */
package unnamed;

import java.io.IOException;

/**
 * Symbolbild mit 4 Bit je Bildpunkt.
 */
public final class Bitmap4 extends Bitmap
{ public Bitmap4(BitmapHeader header)
  { super(header); }

  public void readPixels(InputReader input) throws IOException
  { readPixels(input,4); }
}
