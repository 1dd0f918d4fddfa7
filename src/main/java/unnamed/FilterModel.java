package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The values a table column is filtered by: every value not switched off is shown.
 */
public final class FilterModel {

  private HashSet hidden = new HashSet();
  private ArrayList listeners = new ArrayList();

  public boolean accepts(Object value) {
    return !hidden.contains(String.valueOf(value));
  }

  public void setShown(Object value, boolean shown) {
    if (shown) {
      hidden.remove(String.valueOf(value));
    }else {
      hidden.add(String.valueOf(value));
    }
    ChangeEvent e = new ChangeEvent(this);
    for (int i = 0; i < listeners.size(); i++) {
      ((ChangeListener) listeners.get(i)).stateChanged(e);
    }
  }

  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }
}
