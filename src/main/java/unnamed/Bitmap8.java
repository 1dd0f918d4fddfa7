/*
 * An 8-bit icon image that passes depth 8 to the inherited readPixels.
 */
package unnamed;

import java.io.IOException;

/**
 * Symbolbild mit 8 Bit je Bildpunkt.
 */
public final class Bitmap8 extends Bitmap
{ public Bitmap8(BitmapHeader header)
  { super(header); }

  public void readPixels(InputReader input) throws IOException
  { readPixels(input,8); }
}
