package unnamed;

import java.io.IOException;

/**
 * Symbolbild mit 1 Bit je Bildpunkt.
 */
public final class Bitmap1 extends Bitmap
{ public Bitmap1(BitmapHeader header)
  { super(header); }

  /**
   * Rows are stored bottom-up and padded to 4 bytes; within a byte the leftmost pixel uses the
   * highest bits.
   */
  public void readPixels(InputReader input) throws IOException
  { int rowBytes=alignRow((width*1+7)/8);
    for(int row=0;row<height;row++)
    { int y=height-1-row, start=input.position, bits=0;
      for(int x=0;x<width;x++)
      { if((x*1)%8==0) bits=input.read();
        pixels[y*width+x]=(bits>>(8-1-(x*1)%8))&((1<<1)-1);
       }
      input.position=start+rowBytes;
     }
   }
}
