package unnamed;

/**
 * Einzeilige Darstellung von Servereinträgen für das Protokoll.
 */
public final class RemoteFileFormatter
{ public String describe(RemoteFile file)
  { return(file.listing.trim()); }
}
