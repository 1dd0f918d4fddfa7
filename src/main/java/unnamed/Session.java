package unnamed;

/**
 * Sitzung des laufenden Programms.
 */
public final class Session {

  public final String sessionId;

  public Session(String sessionId) {
    this.sessionId = sessionId;
  }
}
