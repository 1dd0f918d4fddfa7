package unnamed;

import java.io.IOException;

/**
 * AND-Maske eines Symbolbildes: 0 = deckend, 1 = durchsichtig.
 */
public final class AlphaMap
{ private int width;
  private int height;
  private byte[] mask;

  public AlphaMap(BitmapHeader header)
  { width=header.width;
    height=header.height;
    mask=new byte[width*height];
   }

  /**
   * Rows are stored bottom-up, one bit a pixel (MSB first), each row padded to 4 bytes.
   */
  public void load(InputReader input) throws IOException
  { int rowBytes=((width+7)/8+3)&~3;
    for(int row=0;row<height;row++)
    { int y=height-1-row, start=input.position;
      for(int x=0;x<width;x+=8)
      { int bits=input.read();
        for(int b=0;b<8 && x+b<width;b++) mask[y*width+x+b]=(byte)((bits>>(7-b))&1);
       }
      input.position=start+rowBytes;
     }
   }

  public int getMaskBit(int x, int y)
  { return(mask[y*width+x]); }
}
