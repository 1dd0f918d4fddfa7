package unnamed;

/**
 * Gemeinsame Basis der Bitmaps eines Symbols.
 */
public abstract class BitmapBase
{ public BitmapHeader header;
  public int width;
  public int height;

  public BitmapBase(BitmapHeader header)
  { this.header=header;
    width=header.width;
    height=header.height;
   }
}
