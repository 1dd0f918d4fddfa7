/*
 * Checks that skin edits made through the panel reach the published index.html. The panel is
 * loaded and changed on the event thread, then the site is published and its HTML is searched.
 * collect is the recursive component search that the other UI tests also use.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SkinPublishTest {

  /**
   * Searches depth-first, parent before children, so found keeps the nesting order; c itself
   * counts if it matches.
   */
  static void collect(Component c, Class type, ArrayList found) {
    if (type.isInstance(c)) found.add(c);
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++) collect(children[i], type, found);
    }
  }

  @Test
  void changesMadeInThePanelArePublished() throws Exception {
    Project project = PageBuilderThreadTest.build();
    SwingUtilities.invokeAndWait(() -> {
      SkinPanel panel = new SkinPanel(MainWindow.getInstance());
      panel.loadSkin(project);
      ArrayList pickers = new ArrayList(), combos = new ArrayList();
      collect(panel, ColorPicker.class, pickers);
      collect(panel, JComboBox.class, combos);
      // page background first, then the seven scrollbar colours from the face colour on
      ((ColorPicker) pickers.get(0)).setColor(new Color(0x12, 0x34, 0x56));
      ((ColorPicker) pickers.get(1)).setColor(new Color(0xab, 0xcd, 0xef));
      ((JComboBox) combos.get(0)).setSelectedIndex(1);
    });
    // invokeAndWait has returned, so the combo change has already reached the settings: index 1
    // stores 39.
    assertEquals(39, project.skinSettings.alignment);
    File out = new File(project.folder.getParentFile(), "site");
    new SitePublisher(project, out, false, project.info.startIndex, (value, running) -> { }).run();
    // ISO-8859-1 maps each byte to one char, so the ASCII search strings match whatever encoding
    // the rest of the page uses.
    String html = new String(Files.readAllBytes(new File(out, "index.html").toPath()), "ISO-8859-1");
    assertTrue(html.contains("<body bgcolor=\"#123456"), html);
    assertTrue(html.contains("scrollbar-face-color:#abcdef;"), html);
    assertTrue(html.contains("<td align=\"left\" valign=\"top\">"), html);
  }
}
