package unnamed;

/**
 * Owner of colour pickers, told about every picked colour.
 */
public interface ColorPickerOwner {

  public void onColorChanged(ColorPicker colorPicker);
}
