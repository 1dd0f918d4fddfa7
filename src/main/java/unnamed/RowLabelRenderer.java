/*
 * Table cell renderer that draws every cell with one shared panel: a label filled from the cell
 * value and an arrow icon on the right, with a 2-pixel right inset. Selection, focus, row and
 * column are ignored, so cells differ only in their text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class RowLabelRenderer extends DefaultTableCellRenderer
  implements Stackable {
  
  private JPanel wrapper;
  private JLabel textLabel, iconLabel;

  public RowLabelRenderer() {
    wrapper = new JPanel(new BorderLayout());
    wrapper.setOpaque(false);
    wrapper.setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
    // icon label
    iconLabel = LabelFactory.createArrowLabel();
    // title label
    textLabel = new JLabel(TableTexts.text[46]);

    // add to the panel
    wrapper.add(textLabel, BorderLayout.CENTER);
    wrapper.add(iconLabel, BorderLayout.EAST);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    if(value instanceof RowItem){
      RowItem v = (RowItem) value;
      textLabel.setText(v.toString());
    }else{
      // String.valueOf turns a null value into the text "null" instead of throwing.
      textLabel.setText(String.valueOf(value));
    }
    return wrapper;
  }
}
