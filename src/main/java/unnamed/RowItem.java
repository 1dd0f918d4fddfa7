package unnamed;

/**
 * A labelled value in a table cell or filter list; the label is its text.
 */
public final class RowItem {

  public final String label;
  public final Object value;

  public RowItem(String label, Object value) {
    this.label = label;
    this.value = value;
  }

  public String toString() {
    return label;
  }
}
