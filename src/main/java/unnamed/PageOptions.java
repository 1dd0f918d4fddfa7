package unnamed;

/**
 * Seitenoptionen; template ist die Seite, nach deren Vorlage neue Seiten angelegt werden.
 */
public final class PageOptions {

  public UploadFolder template;

  public PageOptions(UploadFolder template) {
    this.template = template;
  }
}
