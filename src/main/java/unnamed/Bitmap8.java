package unnamed;

import java.io.IOException;

/**
 * Symbolbild mit 8 Bit je Bildpunkt.
 */
public final class Bitmap8 extends Bitmap
{ public Bitmap8(BitmapHeader header)
  { super(header); }

  /**
   * Rows are stored bottom-up and padded to 4 bytes; within a byte the leftmost pixel uses the
   * highest bits.
   */
  public void readPixels(InputReader input) throws IOException
  { int rowBytes=alignRow((width*8+7)/8);
    for(int row=0;row<height;row++)
    { int y=height-1-row, start=input.position, bits=0;
      for(int x=0;x<width;x++)
      { if((x*8)%8==0) bits=input.read();
        pixels[y*width+x]=(bits>>(8-8-(x*8)%8))&((1<<8)-1);
       }
      input.position=start+rowBytes;
     }
   }
}
