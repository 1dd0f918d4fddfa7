package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.Vector;

/**
 * Was der Assistent für ein neues Projekt erfragt (Ordner, Seitennamen, Logo, Formularseite mit
 * ihren Feldern); alles Übrige hat hier seinen festen Vorgabewert.
 */
public final class PageConfig {

  /** Der Projektordner. */
  public File folder;
  public Vector pageNames = new Vector();
  public boolean withFormPage;
  public Image logo;
  public File logoFile;

  public Dimension pageSize = new Dimension(800, 600);
  public int headerHeight = 100;
  public int sideWidth = 150;
  public Color pageColor = Color.white;
  public Color bannerColor = new Color(0x33, 0x66, 0x99);
  public Color naviColor = new Color(0xe6, 0xee, 0xf5);
  public Color buttonColor = new Color(0xd0, 0xdc, 0xe8);
  public Color buttonBorderColor = new Color(0x99, 0xaa, 0xbb);
  public Color hoverColor = new Color(0xff, 0xcc, 0x66);
  public Color hoverBorderColor = new Color(0x99, 0x66, 0x00);
  public Color glyphColor = Color.black;
  public int stateA = 0;
  public int stateB = 1;

  private Vector fieldLabels = new Vector();

  /** Die Beschriftungen der Felder der Formularseite. */
  public final Vector getFieldLabels() {
    return fieldLabels;
  }
}
