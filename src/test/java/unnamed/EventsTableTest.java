/*
 * Builds a two-page project, then scans every window's flat item list for kind-7 items whose event
 * list 4 is non-empty. For each one it checks that EventsDialog.createTable shows exactly one row,
 * with CxActionEventStrings.labels[4] in column 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class EventsTableTest {

  @Test
  void aNavigationButtonListsItsClickEvent() throws Exception {
    TestSupport.start();
    PageConfig config = new PageConfig();
    config.folder = new File(Files.createTempDirectory("events").toFile(), "projekt");
    config.pageNames.add("Start");
    config.pageNames.add("Kontakt");
    // Calling run() rather than start() builds the project on the test thread, so
    // Settings.currentProject() below already sees it.
    new PageBuilderThread(config, null).run();
    Project project = Settings.currentProject();
    int buttons = 0;
    TreeWindowItem[] windows = project.getItems();
    for (int w = 0; w < windows.length; w++) {
      InstructionList items = windows[w].getFlatItems();
      for (int i = 0; i < items.size; i++) {
        Instruction item = items.get(i);
        if (item.getKind() == 7 && item.getEvents(Stackable.EVENTS).getList((byte) 4).size() > 0) {
          JTable table = EventsDialog.createTable(item);
          assertEquals(1, table.getRowCount());
          assertEquals(CxActionEventStrings.labels[4], table.getValueAt(0, 1));
          buttons++;
        }
      }
    }
    // Two page names, so exactly two matching items are expected; any other count means items were
    // missed or doubled.
    assertEquals(2, buttons);
  }
}
