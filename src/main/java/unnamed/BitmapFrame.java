package unnamed;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Ein Bild aus einer Symboldatei.
 */
public final class BitmapFrame
{ private byte[] data;
  private int offset;
  private int length;
  public int width;
  public int height;
  public int bitCount;

  public BitmapFrame(byte[] data, int offset, int length, int width, int height, int bitCount)
  { this.data=data; this.offset=offset; this.length=length;
    this.width=width; this.height=height; this.bitCount=bitCount;
   }

  /**
   * PNG-compressed entries start with the PNG signature.
   */
  public boolean isPng()
  { return(length>=8 && (data[offset]&0xFF)==0x89 && data[offset+1]=='P' && data[offset+2]=='N' && data[offset+3]=='G'); }

  /**
   * Only PNG entries and 1-, 4- and 8-bit palette images can be decoded.
   */
  public boolean isDecodable()
  { return(isPng() || bitCount==1 || bitCount==4 || bitCount==8); }

  /**
   * The decoded image, or null for a depth without a decoder.
   */
  public Image getImage() throws IOException
  { if(isPng()) return(ImageIO.read(new ByteArrayInputStream(data,offset,length)));
    InputReader input=new InputReader(data,offset);
    BitmapHeader header=new BitmapHeader(input);
    Bitmap bitmap;
    switch(header.bitCount)
    { case 1: bitmap=new Bitmap1(header); break;
      case 4: bitmap=new Bitmap4(header); break;
      case 8: bitmap=new Bitmap8(header); break;
      default: return(null);
     }
    bitmap.load(input);
    return(bitmap.toImage());
   }
}
