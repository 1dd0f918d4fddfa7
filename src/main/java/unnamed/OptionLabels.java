package unnamed;

/**
 * Knöpfe der Frage nach dem Veröffentlichen; [11] öffnet die Website im Browser.
 */
public final class OptionLabels {

  public static String[] labels = new String[12];

  static {
    labels[10] = "Schließen";
    labels[11] = "Im Browser ansehen";
  }
}
