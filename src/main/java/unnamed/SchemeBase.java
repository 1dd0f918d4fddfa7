package unnamed;

/**
 * Erweiterte Felder eines Farbschemas: Hintergrundbild und seine Darstellung.
 */
public class SchemeBase
{ public byte[] extra;
  public String extraText;
  public byte mode;
  public byte align;
  public byte level;
}
