package unnamed;

/**
 * Wählt, was die Arbeitsfläche des Hauptfensters zeigt.
 */
public final class PageFactory {

  /** The page canvas. */
  public static final byte PAGE = 1;
  /** The content editor (AppContext.contentView). */
  public static final byte CONTENT = 0;

  /** Shows the content editor (0) or the page canvas (1) in the main window. */
  public void showPage(byte view) {
    if (AppContext.mainWindow != null) AppContext.mainWindow.showView(view);
  }
}
