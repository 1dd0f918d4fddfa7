package unnamed;

import java.awt.Cursor;

import javax.swing.ImageIcon;

/**
 * Namen, Symbole und Einfüge-Aktionen der 25 Bauteilarten aus dem Abschnitt "#start cpn",
 * die Bauteilart ist der Index; AssetLoader füllt sie beim Start.
 */
public final class MenuLabels {

  public static String[] names;
  public static ImageIcon[] icons;
  public static Cursor[] cursors;
  public static ComponentDragAction[] dragActions;

  /** Menütexte der Projektübersicht; [3] ist der Eintrag für die Seiteninfo. */
  public static String[] text = new String[4];

  static {
    text[3] = "Seiteninfo...";
  }

  /**
   * Bauteilarten, die die Demoversion nicht einfügen lässt: Scrollcontainer (2),
   * Vorlagencontainer (16) und Formular (17).
   */
  public static boolean isRestricted(byte type) {
    return type == 2 || type == 16 || type == 17;
  }
}
