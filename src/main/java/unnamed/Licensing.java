package unnamed;

/**
 * Licence state, derived from the registration code stored in the user's configuration; without a
 * valid code the program is the demo version.
 */
public final class Licensing {

  public static final Licensing state = new Licensing();

  private String code;

  public static boolean isActive() {
    return state.isValid();
  }

  public static void setCode(String registrationCode) {
    state.code = registrationCode;
  }

  public final boolean isValid() {
    return code != null && AppServices.materialLoader != null && AppServices.materialLoader.isValidCode(code);
  }
}
