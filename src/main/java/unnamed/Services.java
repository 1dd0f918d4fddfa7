/*
 * Static holder for shared service instances; each field is public, reassignable, and null until
 * some code assigns it.
 */
package unnamed;

public final class Services {

  public static Resources resources;
  public static Session session;
  public static ProjectStore projectStore;
  public static FileStore fileStore;
  public static TreeButtons treeButtons;
  public static RemoteFileFormatter remoteFileFormatter;
  public static ToolState toolState;

}
