package unnamed;

import java.io.Serializable;

/**
 * Zugang zum FTP-Server einer Website. id (user@host:port/path) ist der Schlüssel der
 * Prüfsummen im ChecksumStore des Projekts.
 */
public final class Server implements Serializable
{ private static final long serialVersionUID=1L;
  public final String host;
  public final int port;
  public final String user;
  public final String password;
  /** Zielverzeichnis auf dem Server. */
  public final String path;
  /** Adresse der Website, unter der das Zielverzeichnis erscheint. */
  public final String url;
  public final String id;

  public Server(String host, int port, String user, String password, String path, String url)
  { this(host,port,user,password,path,url,user+"@"+host+":"+port+(path.startsWith("/")?"":"/")+path); }

  private Server(String host, int port, String user, String password, String path, String url, String id)
  { this.host=host; this.port=port; this.user=user; this.password=password; this.path=path; this.url=url;
    this.id=id;
   }

  /** Derselbe Zugang (und dieselbe id) für ein Verzeichnis der Website. */
  public Server descend(String remotePath)
  { return(new Server(host,port,user,password,remotePath,url,id)); }
}
