package unnamed;

/**
 * Merkt sich, welcher der registrierten Bauteiltypen zuletzt gewählt wurde.
 */
public final class ComponentRegistry {

  private static ComponentRegistry instance;

  /** The last chosen registered type, -1 before any. */
  public byte selected = -1;

  public static ComponentRegistry getInstance() {
    if (instance == null) instance = new ComponentRegistry();
    return instance;
  }

  public void select(byte type) {
    selected = type;
  }
}
