package unnamed;

/** Wie Page.renderComponent ein Element zeichnet: type -1 über renderSelection, flag = Glättung. */
public final class RenderOptions {
  public int type;
  public boolean flag;

  public RenderOptions(int type, boolean flag) {
    this.type = type;
    this.flag = flag;
  }
}
