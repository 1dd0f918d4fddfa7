package unnamed;

/**
 * Erweiterte Felder eines Farbschemas: Hintergrundbild und seine Darstellung.
 */
public class SchemeBase
{ public byte[] backgroundImageData;
  public String backgroundImageName;
  public byte backgroundRepeat;
  public byte backgroundAttachment;
  public byte backgroundPosition;
}
