/*
 * Read-only table model over a PropertyList with three columns: number, event type label and
 * description. The list is prepared once in the constructor. Rows and cells are read live from it,
 * so row count follows the list's current size.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Diese Tabelle ermöglicht das Anzeigen von Eigenschaften
 * eines Seiteneditorobjekts.
 * 
 */
public final class PropertyTableModel extends AbstractTableModel {

    private String[] columnNames;

    private PropertyList items;

    /**
     * Konstruktor.
     * 
     * @param newItems
     *            Liste von Elementen.
     */
    public PropertyTableModel(final PropertyList newItems) {
        items = newItems;
        // prepare runs before any row is read, so the table only sees the prepared list.
        items.prepare();
        columnNames = new String[3];
        columnNames[0] = ColumnLabels.labels[2];
        columnNames[1] = ColumnLabels.labels[3];
        columnNames[2] = ColumnLabels.labels[4];
    }

    /** {@inheritDoc} */
    public final int getRowCount() {
        return items.size();
    }

    /** {@inheritDoc} */
    public final int getColumnCount() {
        return columnNames.length;
    }

    /** {@inheritDoc} */
    public final String getColumnName(final int col) {
        return columnNames[col];
    }

    /** {@inheritDoc} */
    public final Object getValueAt(final int row, final int col) {
        final PropertyItem item = items.get(row);

        // Column 0 boxes the number, column 1 looks up the label by typeIndex, and column 2 asks
        // the item for its description. Any other column yields "".
        switch (col) {
            case 0:
                return new Integer(item.number);
            case 1:
                return CxActionEventStrings.labels[item.typeIndex];
            case 2:
                return item.getDescription();
        }

        // Sollte nicht vorkommen
        return ""; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isCellEditable(final int nRow, final int nCol) {
        // Every cell is read-only regardless of row or column.
        return false;
    }

}
