package unnamed;

/**
 * Shared static holders; each field stays null until something assigns it.
 */
public final class Services {

  public static Resources resources;
  public static Session session;
  public static ProjectStore projectStore;
  public static FileStore fileStore;
  public static TreeState treeState;
  public static ViewState viewState;
  public static ToolState toolState;

}
