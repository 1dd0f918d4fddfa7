package unnamed;

public final class StringTable {

  /**
   * Texte des Projektassistenten ("#start project assist", 57 Zeilen); AssetLoader füllt sie beim Start.
   */
  public static String[] texts;

}
