package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Ansichtseinstellungen des Benutzers, gespeichert in einer Datei in seinem Heimatverzeichnis.
 */
public final class ViewSettings {

  /** Where the settings are kept. */
  public static File file = new File(System.getProperty("user.home"), ".sitebuilder.properties");

  /** "0" built-in preview, "1" the system's opener, otherwise a command line the page URL is appended to. */
  public String browserPath = "0";
  public boolean openOnDoubleClick = true;
  public boolean panelVisible = true;
  /** Component types that report to the ComponentRegistry when chosen. */
  public boolean[] registered = new boolean[25];
  public boolean smoothing = true;
  public int gridSize = 10;
  public String registrationCode = "";

  /** Reads the stored settings; a missing or unreadable file gives the defaults. */
  public static ViewSettings load() {
    ViewSettings v = new ViewSettings();
    Properties p = new Properties();
    if (file.exists()) {
      try {
        InputStream in = new FileInputStream(file);
        try {
          p.load(in);
        } finally {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    v.browserPath = p.getProperty("browserPath", v.browserPath);
    v.openOnDoubleClick = Boolean.parseBoolean(p.getProperty("openOnDoubleClick", "true"));
    v.panelVisible = Boolean.parseBoolean(p.getProperty("panelVisible", "true"));
    v.smoothing = Boolean.parseBoolean(p.getProperty("smoothing", "true"));
    try {
      v.gridSize = Math.max(1, Integer.parseInt(p.getProperty("gridSize", "10")));
    } catch (NumberFormatException e) {
      v.gridSize = 10;
    }
    v.registrationCode = p.getProperty("registrationCode", "");
    return v;
  }

  public void save() throws IOException {
    Properties p = new Properties();
    p.setProperty("browserPath", browserPath);
    p.setProperty("openOnDoubleClick", String.valueOf(openOnDoubleClick));
    p.setProperty("panelVisible", String.valueOf(panelVisible));
    p.setProperty("smoothing", String.valueOf(smoothing));
    p.setProperty("gridSize", String.valueOf(gridSize));
    p.setProperty("registrationCode", registrationCode);
    OutputStream out = new FileOutputStream(file);
    try {
      p.store(out, null);
    } finally {
      out.close();
    }
  }
}
