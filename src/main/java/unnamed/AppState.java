package unnamed;

/**
 * State of the running program and of its edition.
 */
public final class AppState {

  private static boolean exiting;
  private static String secret;

  /** File types of the project folder that go into the published media folder. */
  private static final String[] PUBLISHABLE = {".gif", ".jpg", ".jpeg", ".png", ".bmp", ".ico", ".swf",
      ".mid", ".midi", ".mp3", ".wav", ".au", ".pdf", ".zip", ".txt", ".css", ".js"};

  /** A random key of this installation, the default of a scheme's secret. */
  public static synchronized String getSecret() {
    if (secret == null) {
      secret = Long.toHexString(new java.security.SecureRandom().nextLong());
    }
    return secret;
  }

  /** Name of the strings entry inside data/core.dat. */
  public static String getStringsFile() {
    return "strings.txt";
  }

  public static boolean hasShop() {
    return AssetLoader.isPluginInstalled("shop");
  }

  public static boolean isDemoMode() {
    return !Licensing.isActive();
  }

  public static boolean isDetailTabEnabled() {
    return true;
  }

  public static boolean isGroupEditingEnabled() {
    return true;
  }

  /** The extra popup entries belong to the full version. */
  public static boolean isPrimaryExtrasEnabled() {
    return Licensing.isActive();
  }

  public static boolean isSecondaryExtrasEnabled() {
    return Licensing.isActive();
  }

  public static boolean isExiting() {
    return exiting;
  }

  public static void setExiting() {
    exiting = true;
  }

  public static boolean isPublishable(String fileName) {
    String name = fileName.toLowerCase();
    for (int i = 0; i < PUBLISHABLE.length; i++) {
      if (name.endsWith(PUBLISHABLE[i])) {
        return true;
      }
    }
    return false;
  }
}
