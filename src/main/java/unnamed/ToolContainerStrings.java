package unnamed;

/**
 * Namen der Werkzeugbereiche aus dem Abschnitt "#start toolcontainer names"; AssetLoader füllt sie.
 */
public final class ToolContainerStrings {

  public static String[] names;
}
