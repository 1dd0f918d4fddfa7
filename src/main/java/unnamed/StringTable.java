package unnamed;

public final class StringTable {

  /**
   * Null until assigned; nothing here fills or sizes the array.
   */
  public static String[] texts;

}
