package unnamed;

/**
 * Bringt die Arbeitsfläche des Hauptfensters nach vorn.
 */
public final class PageFactory {

  /**
   * The page (1) and the content editor (0), which opens in place over the page, both show on the
   * canvas; the page view takes the keyboard focus, the content editor keeps its own.
   */
  public void showPage(byte view) {
    if (AppContext.canvas != null && view != 0) AppContext.canvas.requestFocusInWindow();
  }
}
