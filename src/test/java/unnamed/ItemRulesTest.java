package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/** The page and window rules items are found, numbered, named and placed by. */
class ItemRulesTest implements Stackable {

  @Test
  void findNumberNameAndSnap() throws Exception {
    Project project = PageBuilderThreadTest.build();
    Page page = project.getPages()[0];
    Instruction heading = null;
    InstructionList all = page.listAll();
    for (int i = 0; i < all.size; i++) {
      if (all.get(i).getKind() == 3) heading = all.get(i);
    }
    // found by a copy of its key; a null key finds nothing
    assertSame(heading, page.findComponent(heading.getKey(KEY_ID).copy()));
    assertNull(page.findComponent(new ItemKey((byte) 3, -1, (short) 0, (short) -1)));

    // numbering goes on above the highest index; names get 2, 3, ...
    Instruction text = page.createComponent((byte) 3, page.view.root.getKey(KEY_ID), new Rectangle(0, 0, 50, 20));
    assertEquals(heading.getKey(KEY_ID).index + 1, text.getKey(KEY_ID).index);
    assertEquals(MenuLabels.names[3] + "2", text.getString(KEY_NAME));
    TreeWindowItem navi = project.windowById((short) 1);
    Instruction button = navi.createItem((byte) 7, navi.getFlatItems().get(0).getKey(KEY_OWNER), new Rectangle(0, 0, 10, 10));
    assertEquals(4, button.getKey(KEY_ID).index);
    assertEquals(1, button.getKey(KEY_ID).frameId);

    // a window is shown once per page
    Instruction banner = page.listAll().get(1);
    assertEquals(16, banner.getKind());
    assertFalse(page.addComponent(banner));

    // grid 10: remainder 7 rounds up by 3, remainder 3 down by 3
    AppContext.gridSize = 10;
    Point p = new Point(17, 23);
    page.snapToGrid(heading.component.treeNode, p, 0);
    assertEquals(new Point(3, -3), p);

    // owners: the heading hangs below the page
    assertTrue(page.listAll().collectByOwner(page.view.root.getKey(KEY_ID), true).size >= 3);
  }
}
