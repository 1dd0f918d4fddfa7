package unnamed;

/**
 * A labelled entry in a table cell or filter list; the label is its text.
 */
public final class RowItem {

  public final String label;

  public RowItem(String label) {
    this.label = label;
  }

  public String toString() {
    return label;
  }
}
