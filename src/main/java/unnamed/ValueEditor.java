package unnamed;

import java.awt.Component;

/**
 * Component that shows and edits a set of values.
 */
public interface ValueEditor {

  public Component getComponent();

  public void setValues(Object values);

  public Object getValues();
}
