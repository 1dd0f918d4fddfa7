/*
 * A 1-bit icon image that passes depth 1 to the inherited readPixels.
 */
package unnamed;

import java.io.IOException;

/**
 * Symbolbild mit 1 Bit je Bildpunkt.
 */
public final class Bitmap1 extends Bitmap
{ public Bitmap1(BitmapHeader header)
  { super(header); }

  public void readPixels(InputReader input) throws IOException
  { readPixels(input,1); }
}
