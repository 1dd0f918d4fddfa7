package unnamed;

/**
 * Hintergrundarten aus dem Abschnitt "#start background type"; AssetLoader liest COUNT Zeilen.
 */
public final class BackgroundTypeStrings {

  /** Keiner, Farbe, Farbverlauf, Bild, Muster. */
  public static final int COUNT = 5;

  public static String[] labels;
}
