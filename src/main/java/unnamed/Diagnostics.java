package unnamed;

/**
 * Switches diagnostic console output on (-Ddiagnostics=true).
 */
public final class Diagnostics {

  public static boolean enabled = Boolean.getBoolean("diagnostics");
}
