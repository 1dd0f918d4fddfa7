package unnamed;

/**
 * Fehler auf der eigenen Seite einer Verbindung (keine Serverantwort).
 */
public final class ErrorMessage
{ public final String text;

  public ErrorMessage(String text)
  { this.text=text; }

  public String toString()
  { return(text); }
}
