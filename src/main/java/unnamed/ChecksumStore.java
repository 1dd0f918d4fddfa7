/*
 * Keeps the upload checksums of one project as a single serialized Hashtable in upload.dat. The
 * outer table is keyed by server id, and each value maps a relative path to a CacheEntry. Every
 * load and save reads the whole file again. save replaces one server's table and writes the whole
 * table back. Both methods are synchronized on the store.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * Prüfsummen hochgeladener Dateien je Server (Server.id), in der Datei upload.dat im
 * Projektordner.
 */
public final class ChecksumStore
{ private final Project project;

  public ChecksumStore(Project project)
  { this.project=project; }

  private File getFile()
  { return(new File(project.folder,"upload.dat")); }

  private Hashtable readAll()
  { File file=getFile();
    // A missing file, or one that fails to read, yields an empty table; a read error is only
    // printed.
    if(file.exists())
    { try
      { ObjectInputStream in=new ObjectInputStream(new FileInputStream(file));
        try { return((Hashtable)in.readObject()); }
        finally { in.close(); }
       }
      catch(Exception e) { e.printStackTrace(); }
     }
    return(new Hashtable());
   }

  /** Tabelle relativer Pfad -> CacheEntry; leer, wenn zu diesem Server nichts gespeichert ist. */
  public synchronized Hashtable load(String id)
  { Hashtable table=(Hashtable)readAll().get(id);
    // An unknown server id gives a new empty table that is not stored until save is called.
    return(table!=null?table:new Hashtable());
   }

  public synchronized void save(String id, Hashtable table)
  { Hashtable all=readAll();
    // Any earlier table for this id is replaced; other servers' entries are written back
    // unchanged.
    all.put(id,table);
    try
    { ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(getFile()));
      try { out.writeObject(all); }
      finally { out.close(); }
     }
    catch(Exception e) { e.printStackTrace(); }
   }
}
