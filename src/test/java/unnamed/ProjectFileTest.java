/*
 * Checks that a project written with ProjectFile reads back unchanged, both into the same project
 * and as a newly opened one, and that a file with other content is refused. describe() turns a
 * project into text that the tests compare before and after. addGroup() is also used by
 * FtpUploadTest.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class ProjectFileTest implements Stackable {

  /**
   * One line per item: ID and owner keys, name, bounds, background as hex if set, text if present,
   * and child count.
   */
  private static void describe(StringBuilder sb, InstructionList items) {
    for (int i = 0; i < items.size; i++) {
      Instruction item = items.get(i);
      Color bg = item.getColor(BACKGROUND);
      sb.append(item.getKey(KEY_ID)).append(' ').append(item.getKey(KEY_OWNER)).append(' ').append(item.getString(KEY_NAME))
          .append(item.getBounds()).append(bg == null ? "" : Integer.toHexString(bg.getRGB()))
          .append(item.hasProperty(TEXT) ? item.getTextBlock(TEXT).getText() : "").append(' ')
          .append(item.getChildren().size).append('\n');
    }
  }

  /** Pages with their items, groups with users, windows with their items, skin. */
  static String describe(Project project) {
    StringBuilder sb = new StringBuilder();
    // Preorder walk that records each node's depth, so moving a page into or out of a group
    // changes the text.
    for (Enumeration e = project.rootNode.preorderEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      sb.append(node.getLevel()).append(':');
      if (node instanceof PageNode) {
        describe(sb, ((PageNode) node).module.listAll());
      } else if (node.getUserObject() instanceof UserGroup) {
        UserGroup group = (UserGroup) node.getUserObject();
        sb.append(group.name).append(group.usernames).append(group.passwords).append('\n');
      }
    }
    TreeWindowItem[] windows = project.getItems();
    for (int i = 0; i < windows.length; i++) {
      sb.append(windows[i].name).append(windows[i].frameId).append(windows[i].bounds).append('\n');
      describe(sb, windows[i].getFlatItems());
    }
    // Skin colour and title, the first referenced file and the site URL close the text.
    sb.append(Integer.toHexString(project.skinSettings.backgroundColor.getRGB())).append(project.skinSettings.title)
        .append(project.getReferencedFiles()[0]).append(project.site.url);
    return sb.toString();
  }

  /** Puts the second page into a group "intern" with the user anna (password geheim). */
  static UserGroup addGroup(Project project) {
    UserGroup group = new UserGroup("intern");
    group.usernames.add("anna");
    group.passwords.add("geheim");
    DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
    project.rootNode.add(groupNode);
    // Adding the page's node under the group takes it out of its former parent, as
    // DefaultMutableTreeNode.add does.
    groupNode.add(project.getPages()[1].currentNode);
    return group;
  }

  @Test
  void openGivesTheSavedProject() throws Exception {
    Project project = PageBuilderThreadTest.build("Name");
    // a new component, a skin colour, a locked group with one user holding the second page
    Page page = project.getPages()[0];
    // A new kind-8 item owned by the first page's root view.
    Instruction added = project.factory.create((byte) 8, page.view.root.getKey(KEY_ID).copy(), new Rectangle(300, 400, 120, 22));
    added.setColor(BACKGROUND, Color.yellow);
    project.addItem(added, page.view);
    project.skinSettings.setBackgroundColor(new Color(0x123456));
    project.skinSettings.title = "Meine Seite";
    UserGroup group = addGroup(project);
    project.site = new Server("ftp.example.org", 21, "anna", "pw", "/htdocs", "http://example.org/");
    // With the group in place the project reports protected folders.
    assertTrue(project.protectsFolders());

    File file = new File(project.folder, "site" + ProjectFile.EXTENSION);
    ProjectFile.write(project, file);
    String saved = describe(project);

    // publishing reads the file back into the same project: everything is replaced, nothing doubled
    ProjectFile.read(file, project, false);
    assertEquals(saved, describe(project));

    // Opening builds a new project and makes it current, with the first page active.
    Project opened = ProjectFile.open(file);
    assertNotSame(project, opened);
    assertEquals(opened, Settings.currentProject());
    assertEquals(saved, describe(opened));
    assertEquals(group.name, opened.userGroups(false).get(0).toString());
    assertEquals(opened.getPages()[0], opened.activeModule);
    // the reopened items are shown again: each view lies in its parent's view
    InstructionList items = opened.getPages()[0].listAll();
    // Starts at index 1, so the first listed item is left out of this check.
    for (int i = 1; i < items.size; i++) {
      assertTrue(items.get(i).component.getParent() instanceof TreeItemSource, items.get(i).toString());
    }
  }

  @Test
  void otherFileIsRefusedWithAMessage() throws Exception {
    File file = Files.createTempFile("kein", ProjectFile.EXTENSION).toFile();
    Files.write(file.toPath(), "<html></html>".getBytes());
    // HTML content with the project extension must fail with an IOException whose message contains
    // keine Projektdatei.
    IOException e = assertThrows(IOException.class, () -> ProjectFile.open(file));
    assertTrue(e.getMessage().contains("keine Projektdatei"));
  }
}
