/*
 * Starts the program's services and checks the main window they build: the German menu bar, the
 * File items, where the F8 preview command sits, the insert menu entries, and that reading from
 * the asset archive leaves no file handle open. texts gathers a menu's item labels.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class StartTest {

  private static List<String> texts(JMenu menu) {
    List<String> result = new ArrayList<String>();
    for (int i = 0; i < menu.getItemCount(); i++) {
      // getItem gives null for entries that are not menu items, such as separators, so those are
      // skipped.
      if (menu.getItem(i) != null) result.add(menu.getItem(i).getText());
    }
    return result;
  }

  @Test
  void startLoadsArchiveAndBuildsMainWindow() throws Exception {
    TestSupport.start();
    assertTrue(AssetLoader.isLoaded());
    assertNotNull(MenuLabels.names[3]);
    MainWindow window = MainWindow.getInstance();
    assertSame(window, AppContext.mainWindow);
    assertNotNull(window.graphicsConfig);

    JMenuBar bar = window.getJMenuBar();
    List<String> menus = new ArrayList<String>();
    for (int i = 0; i < bar.getMenuCount(); i++) menus.add(bar.getMenu(i).getText());
    assertEquals(List.of("Datei", "Bearbeiten", "Einfügen", "Ansicht", "Extras", "Hilfe"), menus);
    List<String> file = texts(bar.getMenu(0));
    for (String s : new String[] {"Neues Projekt...", "Öffnen...", "Speichern", "Neue Seite...", "Vorschau",
        "Veröffentlichen...", "Hochladen...", "Seiten exportieren..."}) {
      assertTrue(file.contains(s), s);
    }
    assertEquals("Vorschau", AppContext.f8Command.item.getText());
    // A menu item's parent is its menu's popup, whose invoker is the menu itself; an item with no
    // parent compares as null and fails.
    assertSame(bar.getMenu(0), AppContext.f8Command.item.getParent() == null ? null
        : ((javax.swing.JPopupMenu) AppContext.f8Command.item.getParent()).getInvoker());
    // F8 reaches Schnellvorschau: the split pane keeps no divider action for it.
    JSplitPane split = (JSplitPane) ((BorderLayout) window.getContentPane().getLayout())
        .getLayoutComponent(BorderLayout.CENTER);
    assertNull(split.getActionMap().get(
        split.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F8"))));
    // The insert menu has one item per component kind that has a tool bar button.
    List<String> insert = texts(bar.getMenu(2));
    // Each kind index with a drag action must appear by name; index 3 must appear either way.
    for (int i = 0; i < 25; i++) {
      if (MenuLabels.dragActions[i] != null) assertTrue(insert.contains(MenuLabels.names[i]));
    }
    assertTrue(insert.contains(MenuLabels.names[3]));
    // a read from the archive leaves data/core.dat closed
    AssetLoader.openArchiveEntry(AppState.getStringsFile()).close();
    // Linux only: each entry under /proc/self/fd links to a file this process has open, and the
    // canonical path resolves that link.
    for (File fd : new File("/proc/self/fd").listFiles()) assertFalse(fd.getCanonicalPath().endsWith("core.dat"));
  }
}
