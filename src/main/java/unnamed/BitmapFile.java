/*
 * Parses the directory of a Windows icon or cursor file held in memory into BitmapFrame entries.
 * Each 16-byte directory entry gives the size, depth, length and offset of one image. All frames
 * share the same byte array. The frames are then sorted so the best decodable one comes first.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Windows-Symboldatei (.ico, .cur) mit ihren Bildern.
 */
public final class BitmapFile
{ /**
   * BitmapFrame entries, the best decodable one first.
   */
  public List frames=new ArrayList();

  public BitmapFile(byte[] data) throws IOException
  { InputReader input=new InputReader(data,0);
    int reserved=input.readWord(), type=input.readWord(), count=input.readWord();
    // The header must have reserved 0, type 1 (icon) or 2 (cursor) and at least one entry. The
    // 6-byte header plus count 16-byte entries must also fit in the data.
    if(reserved!=0 || (type!=1 && type!=2) || count==0 || 6+16*count>data.length)
      throw new IOException("Keine Symboldatei");
    for(int i=0;i<count;i++)
    { int width=input.read(), height=input.read();
      input.skip(4); // colour count, reserved, planes/hotspot x
      int bitCount=input.readWord(), size=input.readDword(), offset=input.readDword();
      if(offset<6+16*count || offset>=data.length) throw new IOException("Keine Symboldatei");
      // For cursors, or when no depth is given, the depth is read from the image itself. If its
      // header starts with 40, byte 14 of that header holds the bit count; otherwise, as for PNG,
      // the depth is 0.
      if(type==2 || bitCount==0) bitCount=data[offset]==40?data[offset+14]&0xFF:0;
      // A width or height byte of 0 stands for 256, and the length is clipped to the end of the
      // data.
      frames.add(new BitmapFrame(data,offset,Math.min(size,data.length-offset),
        width==0?256:width,height==0?256:height,bitCount));
     }
    Collections.sort(frames,new Comparator()
    { public int compare(Object o1, Object o2)
      { BitmapFrame a=(BitmapFrame)o1, b=(BitmapFrame)o2;
        if(a.isDecodable()!=b.isDecodable()) return(a.isDecodable()?-1:1);
        // Decodable frames sort first, then the larger pixel area, then the higher depth. For
        // example, a 32x32 8-bit frame precedes a 16x16 8-bit one.
        if(a.width*a.height!=b.width*b.height) return(b.width*b.height-a.width*a.height);
        return(b.bitCount-a.bitCount);
       }
     });
   }
}
