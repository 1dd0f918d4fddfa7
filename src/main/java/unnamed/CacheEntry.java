package unnamed;

import java.io.Serializable;

/**
 * Stand einer hochgeladenen Datei: Zeit und Größe auf dem Server, MD5 des Inhalts.
 */
public final class CacheEntry implements Serializable
{ private static final long serialVersionUID=1L;
  public final long time;
  public final long size;
  public final byte[] checksum;

  public CacheEntry(long time, long size, byte[] checksum)
  { this.time=time; this.size=size; this.checksum=checksum; }
}
