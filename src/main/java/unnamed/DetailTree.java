package unnamed;

import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The detail tab's tree: the files of the project folder. Folders are FileNodes, whose children
 * VisibleFileFilter limits to visible files; with "show hidden" the hidden ones are listed too.
 */
public class DetailTree extends JTree {

  public DetailTree() {
    super((TreeModel) null);
  }

  /**
   * Returns null when there is no folder, which disables the tab's check box.
   */
  public static DefaultTreeModel createModel(File folder, boolean showHidden) {
    if (folder == null || !folder.isDirectory()) {
      return null;
    }
    return new DefaultTreeModel(createNode(new FileNode(folder), showHidden));
  }

  private static DefaultMutableTreeNode createNode(FileNode folder, boolean showHidden) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
    File[] files = showHidden ? folder.file.listFiles() :
       (File[]) folder.children.toArray(new File[0]);
    if (files != null) {
      java.util.Arrays.sort(files);
      for (int i = 0; i < files.length; i++) {
        node.add(files[i].isDirectory() ? createNode(new FileNode(files[i]), showHidden) :
           new DefaultMutableTreeNode(files[i].getName(), false));
      }
    }
    return node;
  }
}
