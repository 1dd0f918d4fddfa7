/*
 * Copies the name, size, directory flag, timestamp and listing line of an FTPFile into fields that
 * do not change afterwards.
 */
package unnamed;

import java.util.Date;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Ein Eintrag eines Serververzeichnisses.
 */
public final class RemoteFile
{ public final String name;
  public final long size;
  public final Date modified;
  public final String listing;
  private final boolean directory;

  public RemoteFile(FTPFile file)
  { name=file.getName(); size=file.getSize(); directory=file.isDirectory();
    // A missing timestamp becomes Date(0), the epoch, so modified is never null.
    modified=file.getTimestamp()!=null?file.getTimestamp().getTime():new Date(0L);
    // The server's raw listing line is preferred, with the library's formatted line as fallback.
    listing=file.getRawListing()!=null?file.getRawListing():file.toFormattedString();
   }

  public boolean isDirectory()
  { return(directory); }
}
