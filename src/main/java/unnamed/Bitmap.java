/*
 * Decodes a palette-indexed bitmap and turns it into a BufferedImage. load reads the palette as
 * four-byte blue, green, red, unused entries. It then lets the subclass read the pixels, usually
 * through readPixels with its bit depth, and stores an AlphaMap in the header for toImage.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

public abstract class Bitmap extends BitmapBase
{ private Color[] palette;
  /**
   * Initializers run after the super constructor, so BitmapBase must set width and height before
   * this array is sized.
   */
  public int[] pixels=new int[width*height];

  public Bitmap(BitmapHeader header)
  { super(header); }

  final public void load(InputReader input) throws IOException
  { load(input,false); }

  final public void load(InputReader input, boolean ignorePalette) throws IOException
  { if(!ignorePalette)
    { palette=new Color[header.getColorCount()];
      for(int i=0;i<header.getColorCount();i++)
        setPaletteColor(i,readColor(input));
     }
    readPixels(input);
    if(!ignorePalette)
    { AlphaMap alphaMap=new AlphaMap(header);
      alphaMap.load(input);
      header.alpha=alphaMap;
     }
   }

  public abstract void readPixels(InputReader input) throws IOException;

  /**
   * Rows are stored bottom-up and padded to 4 bytes; within a byte the leftmost pixel uses the
   * highest bits.
   */
  final void readPixels(InputReader input,int depth) throws IOException
  { int rowBytes=alignRow((width*depth+7)/8);
    for(int row=0;row<height;row++)
    { int y=height-1-row, start=input.position, bits=0;
      for(int x=0;x<width;x++)
      { if((x*depth)%8==0) bits=input.read();
        // At depth 4, x=0 shifts by 4 for the high nibble and x=1 by 0 for the low one.
        pixels[y*width+x]=(bits>>(8-depth-(x*depth)%8))&((1<<depth)-1);
       }
      input.position=start+rowBytes;
     }
   }

  private Color readColor(InputReader input) throws IOException
  { int blue=input.read();
    int green=input.read();
    int red=input.read();
    /* unused */ input.read();
    return(new Color(red,green,blue));
   }

  final public int alignRow(int offset)
  { if((offset&0x3)!=0) offset=((offset&0xfffffffc)+0x4);
    return(offset);
   }

  final public BufferedImage toImage()
  { BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
    for(int i=0;i<height;i++)
      for(int j=0;j<width;j++)
      { int color=getColor(j,i).getRGB();
        // Mask bit 0 means opaque; anything else means transparent.
        int alpha=header.alpha.getMaskBit(j,i)==0?0xFF000000:0x00000000;
        /* override alpha */
        color&=0x00FFFFFF; color|=alpha;
        image.setRGB(j,i,color);
       }
    return(image);
   }

  final public Color getColor(int offsetX,int offsetY)
  { return(getPaletteColor(this.getPixelIndex(offsetX,offsetY))); }

  final public int getPixelIndex(int offsetX,int offsetY)
  { return(pixels[offsetY*width+offsetX]); }

  final public Color getPaletteColor(int index)
  { return(palette[index]); }

  final public void setPaletteColor(int index,Color color)
  { palette[index]=color; }
}
