/*
 * Reads unsigned bytes and little-endian 16- and 32-bit values from a byte array, moving the
 * public position forward.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Liest Bytes und Little-Endian-Zahlen aus einem Puffer.
 */
public final class InputReader
{ private byte[] data;
  public int position;

  public InputReader(byte[] data, int position)
  { this.data=data; this.position=position; }

  /**
   * Next byte, unsigned.
   */
  public int read() throws IOException
  { if(position>=data.length) throw new EOFException();
    return(data[position++]&0xFF);
   }

  /**
   * Low byte first: bytes 0x34 then 0x12 give 0x1234.
   */
  public int readWord() throws IOException
  { return(read()|(read()<<8)); }

  /**
   * The result is an int, so it is negative when the last byte is 0x80 or more.
   */
  public int readDword() throws IOException
  { return(readWord()|(readWord()<<16)); }

  /**
   * Does not read; if the position passes the end, the next read throws EOFException.
   */
  public void skip(int count)
  { position+=count; }
}
