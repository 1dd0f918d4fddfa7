package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * Lists the click events of a component. The type column has a HeaderPanel header whose arrow
 * filters the rows by type.
 */
public final class EventsDialog implements Stackable {

  private static JDialog dialog;

  /**
   * The table over the component's click-event list (event list 4).
   */
  public static JTable createTable(Instruction item) {
    PropertyTableModel model = new PropertyTableModel(item.getEvents(EVENTS).getList((byte) 4));
    final JTable table = new JTable(model);
    final FilterModel filter = new FilterModel();
    final TableRowSorter sorter = new TableRowSorter(model);
    sorter.setRowFilter(new RowFilter() {
      public boolean include(Entry entry) {
        return filter.accepts(entry.getValue(1));
      }
    });
    table.setRowSorter(sorter);
    filter.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        sorter.sort();
      }
    });
    final HeaderPanel header = new HeaderPanel(filter);
    ArrayList values = new ArrayList(), labels = new ArrayList();
    for (int i = 0; i < model.getRowCount(); i++) {
      Object type = model.getValueAt(i, 1);
      if (!labels.contains(type)) {
        labels.add(type);
        values.add(new RowItem(String.valueOf(type)));
      }
    }
    header.setValues(values);
    table.getColumnModel().getColumn(1).setHeaderRenderer(new TableCellRenderer() {
      public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {
        return header.getComponent();
      }
    });
    table.getColumnModel().getColumn(1).setCellRenderer(new RowLabelRenderer());
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint())) == 1) {
          header.mousePressed(e);
        }
      }
    });
    return table;
  }

  public static void show(Instruction item) {
    if (dialog == null) {
      dialog = new JDialog(AppContext.mainWindow, false);
      dialog.setSize(460, 220);
      dialog.setLocationRelativeTo(AppContext.mainWindow);
    }
    dialog.setTitle("Ereignisse: " + item);
    dialog.getContentPane().removeAll();
    dialog.getContentPane().add(new JScrollPane(createTable(item)), BorderLayout.CENTER);
    dialog.validate();
    dialog.setVisible(true);
  }
}
