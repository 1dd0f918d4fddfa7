package unnamed;

/**
 * Owner of colour pickers, told about every picked colour.
 */
public interface Themeable {

  public void onColorChanged(ColorPicker colorPicker);
}
