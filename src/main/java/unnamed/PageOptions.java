package unnamed;

/**
 * Seitenoptionen; template ist die Seite, nach deren Vorlage neue Seiten angelegt werden.
 */
public final class PageOptions {

  public Page template;

  public PageOptions(Page template) {
    this.template = template;
  }
}
