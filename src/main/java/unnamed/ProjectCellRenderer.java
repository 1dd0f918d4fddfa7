package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the project outline: the project, its user groups (a lock when users protect the
 * group) and the pages, the template for new pages in bold.
 */
public class ProjectCellRenderer extends DefaultTreeCellRenderer {

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
     boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    Object userObject = value instanceof DefaultMutableTreeNode ?
       ((DefaultMutableTreeNode) value).getUserObject() : null;
    Project project = Settings.currentProject();
    setFont(tree.getFont().deriveFont(project != null && userObject != null
       && userObject == project.editor.template ? Font.BOLD : Font.PLAIN));
    if (AppServices.materialLoader != null) {
      if (userObject instanceof Project) {
        setIcon(AppServices.materialLoader.loadIcon("project.gif"));
      }else if (userObject instanceof UserGroup) {
        setIcon(AppServices.materialLoader.loadIcon(
           ((UserGroup) userObject).usernames.size() > 0 ? "locked.gif" : "closedfolder.gif"));
      }
    }
    return this;
  }
}
