package unnamed;

/**
 * Bringt die Arbeitsfläche des Hauptfensters nach vorn.
 */
public final class PageFactory {

  /**
   * The page (1) and the content editor (0), which opens in place over the page, both show on the
   * canvas; it takes the keyboard focus.
   */
  public void showPage(byte view) {
    if (AppContext.canvas != null) AppContext.canvas.requestFocusInWindow();
  }
}
