package unnamed;

/**
 * Parts of the running program that the others reach; set once at start by MainWindow.
 */
public final class AppContext {

  public static MainWindow mainWindow;
  public static ProgressDialog progressDialog;
  public static Constraints constraints;
  public static PageCanvas canvas;
  /** The skin settings of the current project. */
  public static SkinSettings skinSettings;
  public static ConfigController configController;
  public static MenuCommand f8Command;
  public static ProjectTreePanel treeView;
  public static ContentEditor contentView;
  public static DialogRegistry dialogs;
  public static int gridSize = 10;
  /** True while painting on screen, false while painting into an image. */
  public static boolean painting = true;
}
