package unnamed;

import java.io.IOException;

/**
 * BITMAPINFOHEADER eines Symbolbildes. Die Höhe im Kopf zählt Farb- und Maskenbild zusammen.
 */
public final class BitmapHeader
{ public int width;
  public int height;
  public int bitCount;
  public int colorsUsed;
  public AlphaMap alpha;

  public BitmapHeader(InputReader input) throws IOException
  { int size=input.readDword();
    if(size<40) throw new IOException("Ungültiger Bildkopf");
    width=input.readDword();
    height=input.readDword()/2;
    /* planes */ input.readWord();
    bitCount=input.readWord();
    int compression=input.readDword();
    input.skip(12); // image size, x/y resolution
    colorsUsed=input.readDword();
    input.skip(4+size-40); // important colours and any larger header
    if(width<=0 || height<=0 || compression!=0) throw new IOException("Nicht unterstütztes Bildformat");
   }

  public int getColorCount()
  { if(colorsUsed!=0) return(colorsUsed);
    return(bitCount<=8?1<<bitCount:0);
   }
}
