/*
 * Header texts of the event table. Only indices 2 to 4 are set; 0 and 1 stay null.
 */
package unnamed;

/**
 * Spaltenköpfe der Ereignistabelle (PropertyTableModel).
 */
public final class ColumnLabels {

  public static String[] labels = new String[5];

  static {
    labels[2] = "Nr.";
    labels[3] = "Ereignis";
    labels[4] = "Aktion";
  }
}
