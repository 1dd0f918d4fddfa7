/*
 * Drives the project tree's context menu through real mouse events: a right-click inside a node's
 * bounds opens the popup that the tree holds as a child component, and the item with the wanted
 * label is clicked. Dialogs that the actions raise are answered by a side thread that polls the
 * open windows, so modal option panes run without a person. The fields tree and menu are shared
 * state: the first test fills both before any rightClick call, while the second sets only tree.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ProjectTreeActionsTest {

  private JTree tree;
  private JPopupMenu menu;

  /** Right-clicks node and returns the context menu item labelled text. */
  private JMenuItem rightClick(DefaultMutableTreeNode node, String text) {
    // getPathBounds gives null for a node whose path is not shown, so the node must be visible in
    // tree, and tree and menu must be set before this call.
    Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
    // A right-button press, marked as a popup trigger, two pixels inside the node's row so that it
    // lands on that node.
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
        InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
    for (Component c : menu.getComponents()) {
      if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
    }
    // No item has that label, so the test fails with the label as its message.
    throw new AssertionError(text);
  }

  /**
   * Runs action and answers the option pane that it shows with option; tells whether one was shown.
   * Looks until action returns. Call it on the event thread: the answer then runs inside the box's wait.
   */
  static boolean answer(Runnable action, int option) {
    // An array lets the lambda write the result; the join below makes that write visible to this
    // thread.
    boolean[] shown = new boolean[1];
    Thread answer = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          ArrayList panes = new ArrayList();
          if (w.isShowing()) SkinPublishTest.collect(w, JOptionPane.class, panes);
          if (!panes.isEmpty()) {
            shown[0] = true;
            // setValue runs on the event thread; while the modal pane waits, its loop still
            // dispatches events, so this closes the pane with the given option.
            SwingUtilities.invokeLater(() -> ((JOptionPane) panes.get(0)).setValue(option));
            return;
          }
        }
        // Polls every 50 ms; when no pane appeared, the interrupt sent after action returns ends
        // the loop and leaves shown false.
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    answer.start();
    action.run();
    answer.interrupt();
    try { answer.join(); } catch (InterruptedException e) { }
    return shown[0];
  }

  @Test
  void groupsAreAddedAndDeletedAndTheLastPageStays() throws Exception {
    TestSupport.start();
    PageConfig config = new PageConfig();
    config.folder = new File(Files.createTempDirectory("tree").toFile(), "projekt");
    config.pageNames.add("Start");
    new PageBuilderThread(config, null).run();
    Project project = Settings.currentProject();
    DefaultMutableTreeNode root = project.rootNode;
    JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      AppContext.treeView.setProjectModel(project.treeModel);
      frame.add(AppContext.treeView);
      frame.setSize(300, 400);
      frame.setVisible(true);
      ArrayList trees = new ArrayList();
      SkinPublishTest.collect(AppContext.treeView, JTree.class, trees);
      // The tree view may hold several trees; the one on the project's model is taken.
      for (Object t : trees) if (((JTree) t).getModel() == project.treeModel) tree = (JTree) t;
      for (Component c : tree.getComponents()) if (c instanceof JPopupMenu) menu = (JPopupMenu) c;

      // Adding from the root leaves the root with the page plus a new UserGroup node at index 1.
      rightClick(root, ProjectManagementStrings.labels[2]).doClick(0);
      // Ends any label edit still open on the tree before the checks run.
      tree.stopEditing();
    });
    assertEquals(2, root.getChildCount());
    DefaultMutableTreeNode group = (DefaultMutableTreeNode) root.getChildAt(1);
    assertTrue(group.getUserObject() instanceof UserGroup);

    // Cancel keeps the group at index 1; OK then removes it, leaving the page as the only child.
    SwingUtilities.invokeAndWait(() -> answer(() -> rightClick(group, ProjectManagementStrings.labels[3]).doClick(0), JOptionPane.CANCEL_OPTION));
    assertEquals(group, root.getChildAt(1));
    SwingUtilities.invokeAndWait(() -> answer(() -> rightClick(group, ProjectManagementStrings.labels[3]).doClick(0), JOptionPane.OK_OPTION));
    assertEquals(1, root.getChildCount());

    // the only page cannot be removed
    SwingUtilities.invokeAndWait(() -> assertFalse(rightClick((DefaultMutableTreeNode) root.getChildAt(0), ProjectManagementStrings.labels[5]).isVisible()));
    assertEquals(1, project.getModuleCount());
    SwingUtilities.invokeAndWait(() -> { menu.setVisible(false); frame.dispose(); });
  }

  /** A summary node chosen in view mode and then deselected with ctrl-click does not become selected. */
  @Test
  void deselectedSummaryNodeStaysUnselected() throws Exception {
    Page page = PageBuilderThreadTest.build().getPages()[0];
    Settings.currentProject().openModule(page, false);
    InstructionList all = page.listAll();
    ArrayList trees = new ArrayList();
    SkinPublishTest.collect(AppContext.treeView, JTree.class, trees);
    // The tree whose root is the tree node of the page's first instruction is the one showing this
    // page.
    for (Object t : trees) if (((JTree) t).getModel().getRoot() == all.get(0).component.treeNode) tree = (JTree) t;
    TreePath[] items = new TreePath[3];
    // Takes entries 1 to 3 of the list, so items[2] belongs to all.get(3).
    for (int i = 0; i < 3; i++) items[i] = new TreePath(all.get(i + 1).component.treeNode.getPath());
    // The selection is made while ViewMode.current is 3 and the removal while it is 0.
    ViewMode.current = 3;
    tree.setSelectionPaths(items);
    ViewMode.current = 0;
    tree.removeSelectionPath(items[2]);
    assertFalse(Settings.selection.selected.contains(all.get(3)));
  }
}
