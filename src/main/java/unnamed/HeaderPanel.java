/*
 * Header panel showing a title with an arrow icon on its right; a mouse press on the arrow, not
 * the title, shows a FilterPopup created once for the given model over the main window. As a
 * ValueEditor it keeps the value list it is given, forwards it to the popup and returns it from
 * getValues.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class HeaderPanel extends BasePanel
   implements MouseListener, ValueEditor {

  private FilterModel model;
  private JLabel titleLabel, iconLabel;
  private FilterPopup popup;
  private ArrayList values;

  public HeaderPanel(FilterModel model) {
    super(new BorderLayout());
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
    this.model = model;
    // icon label
    iconLabel = LabelFactory.createArrowLabel();
    iconLabel.addMouseListener(this);
    // title label
    titleLabel = new JLabel(TableTexts.text[46]);
    // add to header
    add(titleLabel, BorderLayout.CENTER);
    add(iconLabel, BorderLayout.EAST);
    // popup menu panel
    popup = new FilterPopup(this.model, AppContext.mainWindow);
  }

  public void mousePressed(MouseEvent e) {
    popup.show();
  }

  public void mouseExited(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}

  public Component getComponent() {
    return this;
  }

  public void setValues(Object values) {
    // The argument must be an ArrayList or null; anything else makes the cast throw before the
    // popup is touched.
    this.values = (ArrayList) values;
    popup.setValues(this.values);
  }

  public Object getValues() {
    return values;
  }
}
