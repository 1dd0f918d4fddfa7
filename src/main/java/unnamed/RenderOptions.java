package unnamed;

/** Wie Page.renderComponent ein Element zeichnet: type -1 über renderSelection, smoothing = Glättung. */
public final class RenderOptions {
  public int type;
  public boolean smoothing;

  public RenderOptions(int type, boolean smoothing) {
    this.type = type;
    this.smoothing = smoothing;
  }
}
