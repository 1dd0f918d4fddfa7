package unnamed;

/**
 * Antwort eines Servers: Code und Text (mehrzeilige Antworten durch CR/LF getrennt).
 */
public final class ResultMessage
{ public final int code;
  public final String text;

  public ResultMessage(int code, String text)
  { this.code=code; this.text=text==null?"":text; }

  /** 1xx bis 3xx: der Server hat den Befehl angenommen. */
  public boolean isSuccess()
  { return(code>=100 && code<400); }

  public String toString()
  { return(text); }
}
