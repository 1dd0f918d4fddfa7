package unnamed;

/**
 * Beschriftungen aus dem Abschnitt "#start step type" der Textdatei; AssetLoader füllt sie beim Start.
 */
public final class StepTypeStrings {

  public static String[] labels;
}
