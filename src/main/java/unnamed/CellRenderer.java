/*
 * Draws list rows with the default look, then colours the text of each unselected MessageItem with
 * its own colour.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Zeigt MessageItems in ihrer Farbe.
 */
public final class CellRenderer extends DefaultListCellRenderer
{ public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
  { super.getListCellRendererComponent(list,value,index,selected,focus);
    // Selected rows keep the default selection foreground.
    if(value instanceof MessageItem && !selected) setForeground(((MessageItem)value).color);
    return(this);
   }
}
