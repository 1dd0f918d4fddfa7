package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * Die Bereiche des Hauptfensters und die Knöpfe, die zwischen Ansichts- und Bearbeitungsmodus wechseln.
 */
public final class Panels {

  public static ModeButtons modeButtons;
  public static ModeState modeState;
  /** Side panel area, page area and status area of the main window. */
  public static Area leftPanel, rightPanel, bottomPanel;

  /**
   * A window area; while the view mode is active its controls are locked, the page itself stays usable for looking.
   */
  public static final class Area extends JPanel {

    public Area() {
      super(new BorderLayout());
    }

    public void setActive(boolean flag) {
      lock(this, flag);
    }

    private static void lock(Container c, boolean flag) {
      for (int i = 0; i < c.getComponentCount(); i++) {
        Component child = c.getComponent(i);
        if (child instanceof javax.swing.AbstractButton || child instanceof javax.swing.text.JTextComponent) {
          child.setEnabled(!flag);
        } else if (child instanceof Container) {
          lock((Container) child, flag);
        }
      }
    }
  }
}
