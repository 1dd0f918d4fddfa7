package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * FTP-Verbindung (passiv) über Apache Commons Net. Jeder Befehl geht als String, jede Antwort
 * als ResultMessage und jeder Fehler auf dieser Seite als ErrorMessage an den LogSink.
 */
public final class FtpClient implements ProtocolCommandListener
{ public boolean binaryMode=false;
  private final FTPClient ftp=new FTPClient();
  private final LogSink logger;
  private ResultMessage reply=new ResultMessage(0,"");

  public FtpClient(LogSink logger, boolean verbose)
  { this.logger=logger;
    ftp.addProtocolCommandListener(this);
    ftp.setListHiddenFiles(true);
   }

  public void protocolCommandSent(ProtocolCommandEvent event)
  { logger.appendMessage(event.getMessage().trim()); }

  public void protocolReplyReceived(ProtocolCommandEvent event)
  { reply=new ResultMessage(event.getReplyCode(),event.getMessage().trim());
    logger.appendMessage(reply);
   }

  private IOException fail(IOException e)
  { logger.appendMessage(new ErrorMessage(e.getMessage()!=null?e.getMessage():e.toString()));
    return(e);
   }

  /** Fehler beim Verbinden werden nur gemeldet; isConnected() und lastReply() sagen, ob es ging. */
  public void connect(Server server)
  { try
    { ftp.connect(server.host,server.port);
      if(reply.isSuccess() && ftp.login(server.user,server.password)) ftp.enterLocalPassiveMode();
     }
    catch(IOException e) { fail(e); }
   }

  public boolean isConnected()
  { return(ftp.isConnected()); }

  /** Letzte Antwort des Servers, nie null. */
  public ResultMessage lastReply()
  { return(reply); }

  public void changeDirectory(String path) throws IOException
  { try { ftp.changeWorkingDirectory(path); } catch(IOException e) { throw fail(e); } }

  public void goUpDirectory() throws IOException
  { try { ftp.changeToParentDirectory(); } catch(IOException e) { throw fail(e); } }

  public void makeDirectory(String name) throws IOException
  { try { ftp.makeDirectory(name); } catch(IOException e) { throw fail(e); } }

  public void deleteFile(String path) throws IOException
  { try { ftp.deleteFile(path); } catch(IOException e) { throw fail(e); } }

  public void disconnect()
  { try
    { if(ftp.isConnected()) ftp.logout(); }
    catch(IOException e) { fail(e); }
    try { ftp.disconnect(); } catch(IOException e) { fail(e); }
   }

  /** Die Einträge ohne null, . und .. */
  private RemoteFile[] toRemote(FTPFile[] files)
  { ArrayList list=new ArrayList();
    for(int i=0;files!=null && i<files.length;i++)
      if(files[i]!=null && !files[i].getName().equals(".") && !files[i].getName().equals("..")) list.add(new RemoteFile(files[i]));
    return((RemoteFile[])list.toArray(new RemoteFile[list.size()]));
   }

  /** Einträge des aktuellen Verzeichnisses. */
  public RemoteFile[] listRemote() throws IOException
  { try { return(toRemote(ftp.listFiles())); } catch(IOException e) { throw fail(e); } }

  /**
   * Eintrag einer Datei des aktuellen Verzeichnisses aus dessen Liste, also mit derselben
   * Zeitangabe wie listRemote() (nicht jeder Server listet "LIST -a datei"); MDTM nur, wenn die
   * Liste die Datei nicht enthält.
   */
  public RemoteFile[] stat(String name) throws IOException
  { RemoteFile[] files=listRemote();
    for(int i=0;i<files.length;i++) if(files[i].name.equals(name)) return(new RemoteFile[] {files[i]});
    try
    { files=toRemote(new FTPFile[] {ftp.mdtmFile(name)});
      if(files.length==0) throw new IOException(reply.text);
      return(files);
     }
    catch(IOException e) { throw fail(e); }
   }

  public void setBinaryMode() throws IOException
  { try { binaryMode=ftp.setFileType(FTP.BINARY_FILE_TYPE); } catch(IOException e) { throw fail(e); } }

  public InputStream retrieve(String name) throws IOException
  { InputStream in;
    try { in=ftp.retrieveFileStream(name); } catch(IOException e) { throw fail(e); }
    if(in==null) throw new IOException(reply.text);
    return(in);
   }

  public OutputStream store(String name) throws IOException
  { OutputStream out;
    try { out=ftp.storeFileStream(name); } catch(IOException e) { throw fail(e); }
    if(out==null) throw new IOException(reply.text);
    return(out);
   }

  /**
   * Schließt den Datenstrom und holt die Abschlussantwort; ein vorzeitig geschlossener Download
   * (426) ist kein Fehler.
   */
  public void completeTransfer(Closeable stream) throws IOException
  { try
    { stream.close();
      ftp.completePendingCommand();
     }
    catch(IOException e) { throw fail(e); }
   }

  /** Schickt die ganze Zeile, z. B. "SITE CHMOD 777 /pfad/datei". */
  public void sendSiteCommand(String line) throws IOException
  { try { ftp.sendCommand(line); } catch(IOException e) { throw fail(e); } }
}
