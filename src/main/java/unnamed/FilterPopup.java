package unnamed;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup with one check box per value of a FilterModel; shown at the mouse pointer.
 */
public final class FilterPopup implements ActionListener {

  private FilterModel model;
  private Component owner;
  private JPopupMenu menu = new JPopupMenu();

  public FilterPopup(FilterModel model, Component owner) {
    this.model = model;
    this.owner = owner;
  }

  public void setValues(ArrayList values) {
    menu.removeAll();
    for (int i = 0; values != null && i < values.size(); i++) {
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(values.get(i)),
         model.accepts(values.get(i)));
      item.putClientProperty("value", values.get(i));
      item.addActionListener(this);
      menu.add(item);
    }
  }

  public void show() {
    if (menu.getComponentCount() == 0) {
      return;
    }
    PointerInfo pointer = MouseInfo.getPointerInfo();
    Point p = pointer != null ? pointer.getLocation() : new Point();
    menu.setInvoker(owner);
    menu.setLocation(p.x, p.y);
    menu.setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
    model.setShown(item.getClientProperty("value"), item.isSelected());
  }
}
