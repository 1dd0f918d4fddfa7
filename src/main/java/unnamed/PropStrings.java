package unnamed;

/**
 * Einträge aus dem Abschnitt "#start prop" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class PropStrings {

  public static String[] names;
  /** Name der Eigenschaft in XML. */
  public static String[] xmlNames;
}
