package unnamed;

/**
 * Current mode of the editor view; 3 is the content view mode.
 */
public final class ViewMode {

  public static int current;
}
