/*
 * Tool panel with tabbed trees: a project outline of pages and user groups, a multi-select summary
 * of page items, and, when enabled, a detail tree of the project folder's files. Summary
 * selections are passed to Settings.selection, and a page chosen in the outline is opened or has
 * its view selected. Right-clicks show context menus whose items depend on the clicked node.
 * Outside callers swap models and selections through the public setters, which clear handleEvents
 * around each change so the events it raises are not treated as user actions.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ProjectTreePanel extends ToolPanel implements TreeSelectionListener, MouseListener, ActionListener, Stackable {

  /**
   * projectTree and detailTree are set to single selection in the constructor; summaryTree's
   * selection rules come from SummarySelectionModel.
   */
  private JTree summaryTree, projectTree, detailTree;
  private JPopupMenu contextMenu;
  private JMenuItem addMenuItem, deleteMenuItem, lockMenuItem, newMenuItem,
     removeMenuItem, saveMenuItem, projectMenuItem, infoMenuItem;
  private JCheckBox showHiddenCheckBox;
  // context menu
  private DefaultMutableTreeNode selectedNode;
  /**
   * Set only when a right-clicked node holds a Page and read by the info item, which is shown only
   * then; selectedNode above likewise keeps the last right-clicked outline node for every menu
   * handler.
   */
  private Page selectedPage;
  // for blocking events whilst changing models
  public boolean handleEvents = true;
  
  /**
   * Builds the trees, wraps each in a scroll pane with a 3-pixel controlHighlight border, places
   * them in tabs and creates the context menu, with every item reporting to this panel.
   */
  public ProjectTreePanel() {
    super((byte) 1);
    // summary tree
    summaryTree = new JTree((TreeModel) null) {
      // JTree's constructor calls updateUI, so this override installs the plain UI, summary
      // renderer and 18-pixel rows from the start and again after each look-and-feel change.
      public void updateUI() {
        setUI(new PlainTreeUI());
        setCellRenderer(new SummaryCellRenderer());
        setRowHeight(18);
        invalidate();
      }
    };
    summaryTree.setBorder(BorderFactory.createEmptyBorder());
    summaryTree.setSelectionModel(new SummarySelectionModel());
    summaryTree.setRootVisible(true);
    summaryTree.addTreeSelectionListener(this);
    summaryTree.addMouseListener(this);
    // project tree
    projectTree = new EditableTree(this);
    projectTree.setBorder(BorderFactory.createEmptyBorder());
    // Starts empty; until setProjectModel supplies a model, getSelectedTreeNode returns null.
    projectTree.setModel(null);
    projectTree.setRootVisible(true);
    projectTree.addTreeSelectionListener(this);
    projectTree.addMouseListener(this);
    projectTree.getSelectionModel().setSelectionMode(
       TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Editing is on for the whole tree, but EditableTree.startEditingAtPath lets only UserGroup
    // nodes through.
    projectTree.setEditable(true);
    // detail tree
    detailTree = new DetailTree();
    detailTree.setBorder(BorderFactory.createEmptyBorder());
    detailTree.setModel(null);
    detailTree.setRootVisible(true);
    detailTree.getSelectionModel().setSelectionMode(
       TreeSelectionModel.SINGLE_TREE_SELECTION);
    // show hidden files check box
    showHiddenCheckBox = new JCheckBox(ProjectManagementStrings.labels[12]);
    showHiddenCheckBox.setToolTipText(ProjectManagementStrings.labels[13]);
    showHiddenCheckBox.addActionListener(this);
    // Stays disabled until setDetailModel receives a non-null model.
    showHiddenCheckBox.setEnabled(false);
    // project outline tab
    JScrollPane scroller = new JScrollPane(projectTree);
    scroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor(
       "controlHighlight"), 3));
    JPanel projectPanel = new JPanel(new BorderLayout());
    projectPanel.add(scroller, BorderLayout.CENTER);
    // summary tab
    scroller = new JScrollPane(summaryTree);
    scroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor(
       "controlHighlight"), 3));
    JPanel summaryPanel = new JPanel(new BorderLayout());
    summaryPanel.add(scroller, BorderLayout.CENTER);
    // detail tab
    scroller = new JScrollPane(detailTree);
    scroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor(
       "controlHighlight"), 3));
    JPanel detailPanel = new JPanel(new BorderLayout());
    detailPanel.add(scroller, BorderLayout.CENTER);
    detailPanel.add(showHiddenCheckBox, BorderLayout.SOUTH);
    // tabbed pane
    JTabbedPane tabs = new JTabbedPane();
    tabs.setBorder(BorderFactory.createEmptyBorder());
    tabs.add(ProjectManagementStrings.labels[0], projectPanel);
    tabs.add(ProjectManagementStrings.labels[1], summaryPanel);
    // The detail tree and check box are built either way, so the detail setters work even when the
    // tab is not shown.
    if (AppState.isDetailTabEnabled()) {
      tabs.add(ProjectManagementStrings.labels[10], detailPanel);
    }
    setLayout(new BorderLayout());
    add(tabs, BorderLayout.CENTER);
    // context menu
    addMenuItem = new JMenuItem(ProjectManagementStrings.labels[2], AppServices.materialLoader.loadIcon(
       "closedfolder.gif"));
    addMenuItem.addActionListener(this);
    deleteMenuItem = new JMenuItem(ProjectManagementStrings.labels[3], AppServices.materialLoader.loadIcon(
       "delete.gif"));
    deleteMenuItem.addActionListener(this);
    lockMenuItem = new JMenuItem(Strings.labels[59], AppServices.materialLoader.loadIcon(
       "locked.gif"));
    lockMenuItem.addActionListener(this);
    newMenuItem = new JMenuItem(ProjectManagementStrings.labels[4], AppServices.materialLoader.loadIcon(
       "new.gif"));
    newMenuItem.addActionListener(this);
    removeMenuItem = new JMenuItem(ProjectManagementStrings.labels[5], AppServices.materialLoader.loadIcon(
       "delete.gif"));
    removeMenuItem.addActionListener(this);
    saveMenuItem = new JMenuItem(ProjectManagementStrings.labels[8], AppServices.materialLoader.loadIcon(
       "save.gif"));
    saveMenuItem.addActionListener(this);
    projectMenuItem = new JMenuItem(ProjectManagementStrings.labels[9], AppServices.materialLoader.loadIcon(
       "project.gif"));
    projectMenuItem.addActionListener(this);
    infoMenuItem = new JMenuItem(MenuLabels.text[3], AppServices.materialLoader.loadIcon(
       "info.gif"));
    infoMenuItem.addActionListener(this);
    // The menu holds every item; mousePressed hides those that do not apply to the clicked node
    // before showing it.
    contextMenu = new JPopupMenu();
    contextMenu.add(projectMenuItem);
    // Without group editing these three items are never in the menu, so making them visible later
    // shows nothing.
    if (AppState.isGroupEditingEnabled()) {
      contextMenu.add(addMenuItem);
      contextMenu.add(deleteMenuItem);
      contextMenu.add(lockMenuItem);
    }
    contextMenu.add(newMenuItem);
    contextMenu.add(removeMenuItem);
    contextMenu.add(saveMenuItem);
    contextMenu.add(infoMenuItem);
    projectTree.add(contextMenu);
  }
  
  /**
   * Refreshes the context menu's UI explicitly and installs a fresh ProjectCellRenderer after the
   * inherited update.
   */
  public void updateUI() {
    super.updateUI();
    SwingUtilities.updateComponentTreeUI(contextMenu);
    projectTree.setCellRenderer(new ProjectCellRenderer());
  }
  
  /**
   * handleEvents is true in normal use, and the listeners act only while it is true. Each
   * programmatic change clears it first and sets it again afterwards, so the selection events it
   * causes are not sent back to Settings.selection.
   */
  public void setSummaryModel(DefaultTreeModel model) {
    handleEvents = false;
    summaryTree.setModel(model);
    handleEvents = true;
  }
  
  public void setProjectModel(DefaultTreeModel model) {
    handleEvents = false;
    projectTree.setModel(model);
    handleEvents = true;
  }
  
  public void setDetailModel(DefaultTreeModel model, boolean selected) {
    handleEvents = false;
    detailTree.setModel(model);
    handleEvents = true;
    // The check box is enabled only with a model, yet its selected state is applied even when the
    // model is null.
    showHiddenCheckBox.setEnabled(model != null);
    showHiddenCheckBox.setSelected(selected);
  }

  /**
   * Expands and selects the node with handleEvents cleared, so valueChanged neither opens the page
   * nor selects the project root for it.
   */
  public void selectNode(DefaultMutableTreeNode node) {
    handleEvents = false;
    TreePath path = new TreePath(node.getPath());
    projectTree.expandPath(path);
    projectTree.setSelectionPath(path);
    handleEvents = true;
  }
  
  /**
   * Removes only this view's path; any other selected summary rows stay selected.
   */
  public void deselectSummaryNode(TreeItemSource view) {
    handleEvents = false;
    summaryTree.getSelectionModel().removeSelectionPath(new TreePath(
       view.treeNode.getPath()));
    handleEvents = true;
  }
  
  /**
   * Adds to the existing summary selection rather than replacing it.
   */
  public void addSummarySelection(TreeItemSource view) {
    handleEvents = false;
    summaryTree.getSelectionModel().addSelectionPath(new TreePath(
       view.treeNode.getPath()));
    handleEvents = true;
  }
  
  /**
   * Any exception, for example from a null view or treeNode, is swallowed, and since the reset
   * follows the try, handleEvents is set true again in every case.
   */
  public void setSummarySelection(TreeItemSource view) {
    try {
      handleEvents = false;
      summaryTree.getSelectionModel().setSelectionPath(new TreePath(
         view.treeNode.getPath()));
    }catch(Exception ignore) {}
    handleEvents = true;
  }
  
  public void clearSummarySelection() {
    handleEvents = false;
    summaryTree.getSelectionModel().clearSelection();
    handleEvents = true;
  }
  
  /**
   * nodeChanged tells the tree only that this node's own display changed; its children are not
   * reloaded.
   */
  public void refreshNode(TreeNodeWrapper node, DefaultTreeModel model) {
    handleEvents = false;
    model.nodeChanged(node);
    handleEvents = true;
  }

  /**
   * Shows the files of the project folder in the detail tab.
   */
  public void setDetailFolder(File folder, boolean showHidden) {
    setDetailModel(DetailTree.createModel(folder, showHidden), showHidden);
  }

  /**
   * removeNodeFromParent throws IllegalArgumentException for a node without a parent, such as the
   * root.
   */
  public void removeNode(TreeNodeWrapper node, DefaultTreeModel model) {
    handleEvents = false;
    model.removeNodeFromParent(node);
    handleEvents = true;
  }
  
  /**
   * setSelected fires no ActionEvent, so syncing the box here neither updates the project nor
   * rebuilds the detail model as a click would.
   */
  public void setShowHidden(boolean selected) {
    if ( showHiddenCheckBox.isSelected() != selected ) {
      showHiddenCheckBox.setSelected(selected);
    }
  }
  
  /**
   * Walks from the selected node toward the root and returns the deepest node whose user object is
   * not a Page. With no selection, or only Page nodes on the path, it returns the
   * model root, or null while there is no model.
   */
  public DefaultMutableTreeNode getSelectedTreeNode() {
    TreePath path = projectTree.getSelectionPath();
    if ( path != null ) {
      Object[] nodes = path.getPath();
      // Example: for a path of a Project root, a UserGroup and a Page node, i starts at 2, skips
      // the Page and returns the UserGroup node at index 1.
      for ( int i = nodes.length - 1; i >= 0; i-- ) {
        DefaultMutableTreeNode result = (DefaultMutableTreeNode) nodes[i];
        if (!(result.getUserObject() instanceof Page)) {
          return result;
        }
      }
    }
    return projectTree.getModel() == null ? null : (DefaultMutableTreeNode) projectTree.getModel().getRoot();
  }

  /**
   * Assumes a DefaultTreeModel; the whole subtree under node is reread, so a changed label or
   * children are shown.
   */
  private void nodeChanged(TreeNode node) {
    ((DefaultTreeModel) projectTree.getModel()).nodeStructureChanged(node);
  }
  
  /**
   * Only projectTree and summaryTree have this listener, so any event not from projectTree is
   * treated as a summary event.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if (e.getSource().equals(projectTree)) {
      // Only user selections act. A PageNode opens here unless opening is bound to double-click,
      // and the root selects the project root.
      if ( handleEvents && projectTree.getSelectionCount() > 0 ) {
        Object selected = projectTree.getSelectionPath().getLastPathComponent();
        if (selected instanceof PageNode) {
          if (!AppServices.viewSettings.openOnDoubleClick) {
            openItem((PageNode) selected);
          }
        } else if (((DefaultMutableTreeNode) selected).isRoot()) {
          Settings.selection.selectRoot(true, true, false);
        }
      }
      // Runs for every project-tree event, including those raised while handleEvents is false.
      repaint();
    }else if (ViewMode.current != 3) {
      // Outside view mode 3; in that mode summary selection changes are ignored entirely,
      // including the level refresh below.
      if (handleEvents) {
        // With exactly one row selected, that row's component alone is passed to select.
        if (summaryTree.getSelectionCount() == 1) {
          // single selection
          TreeNodeWrapper node = (TreeNodeWrapper)
             summaryTree.getSelectionPath().getLastPathComponent();
          Settings.selection.select(node.instruction.component, true, false);
        }else {
          // multiple selection
          TreePath[] selection = e.getPaths();
          // Uses the paths carried by this event rather than the tree's full selection. An item is
          // toggled only where the page's selection differs: an added path in, a removed one out.
          for (int i = 0; i < selection.length; i++) {
            TreeNodeWrapper node = (TreeNodeWrapper)
               selection[i].getLastPathComponent();
            // Example: for a path this event removed (isAddedPath false) whose instruction is
            // still in selected, false != true holds and the item is toggled out; an added path
            // already held gives true != true, so nothing happens.
            if (e.isAddedPath(i) != Settings.selection.selected.contains(node.instruction)) {
              Settings.selection.addToSelection(node.instruction.component, true, false);
            }
          }
        }
      }
      // Every currently selected path is refreshed, even when handleEvents was false and no
      // selection was changed above.
      TreePath[] selection = summaryTree.getSelectionPaths();
      if ( selection != null ) {
        for ( int i = 0; i < selection.length; i++ ) {
          refreshLevelNodes(selection[i].getPath());
        }
      }
    }
  }
  
  /**
   * Dispatches on the event source; the menu branches act on selectedNode from the latest
   * right-click, the check box branch on the current project.
   */
  public void actionPerformed(ActionEvent e) {
    int result;
    if (e.getSource().equals(addMenuItem)) {
      // The new group with the default label is appended to the clicked project or group node and
      // reported to the project before editing starts; EditableTree allows that edit because the
      // user object is a UserGroup.
      DefaultMutableTreeNode newNode = new
         DefaultMutableTreeNode(new UserGroup(ProjectManagementStrings.labels[14]));
      selectedNode.add(newNode);
      Settings.currentProject().groupAdded(selectedNode);
      // edit new label
      projectTree.startEditingAtPath(new TreePath(newNode.getPath()));
    }else if (e.getSource().equals(deleteMenuItem)) {
      // delete selected user group
      result = JOptionPane.showConfirmDialog(
         AppContext.mainWindow,
         DemoNotice.messages[8].replace("#",
            selectedNode.getUserObject().toString()).replaceAll(
               "_", "\n"),
         DemoNotice.titles[8],
         JOptionPane.OK_CANCEL_OPTION,
         JOptionPane.WARNING_MESSAGE);
      // Only OK deletes; Cancel or closing the dialog leaves the group in place.
      if (result == JOptionPane.OK_OPTION) {
        Settings.currentProject().deleteGroup(selectedNode);
      }
    }else if (e.getSource().equals(lockMenuItem)) {
      // lock selected user group
      GroupLocker.forFrame(AppContext.mainWindow).lock(
         (UserGroup) selectedNode.getUserObject());
      repaint();
    }else if (e.getSource().equals(newMenuItem)) {
      // This item is shown only for Page nodes, which are cast to PageNode here and in
      // the remove and save handlers.
      PageNode item = (PageNode) selectedNode;
      // Copies the clicked page module's options template into the project's editor, then rereads
      // the node's subtree.
      Settings.currentProject().editor.template = item.module.getOptions().template;
      // update node label
      nodeChanged(item);
    }else if (e.getSource().equals(removeMenuItem)) {
      PageNode item = (PageNode) selectedNode;
      // Every "#" in the message becomes the module's text, then every "_" in the result,
      // including any in that text, becomes a line break.
      result = JOptionPane.showConfirmDialog(
         AppContext.mainWindow,
         DemoNotice.messages[7].replace("#",
            item.module.toString()).replaceAll("_", "\n"),
         DemoNotice.titles[7],
         JOptionPane.OK_CANCEL_OPTION,
         JOptionPane.WARNING_MESSAGE);
      if (result == JOptionPane.OK_OPTION) {
        // This item is offered only while the project has more than one module.
        Settings.currentProject().removeModule(item.module, true);
      }
    }else if (e.getSource().equals(saveMenuItem)) {
      // get output file
      File outputFile = FileChooserHelper.getInstance().chooseSaveFile(AppContext.mainWindow);
      // A null result skips saving, and with it the overwrite check.
      if (outputFile != null) {
        // check for overwrite
        boolean proceed = true;
        if ( outputFile.exists() ) {
          // confirm overwrite
          result = JOptionPane.showConfirmDialog(
             AppContext.mainWindow,
             DemoNotice.messages[3].replace(
                "#", outputFile.getName()),
             DemoNotice.titles[3],
             JOptionPane.OK_CANCEL_OPTION,
             JOptionPane.QUESTION_MESSAGE);
          // A new file needs no confirmation; for an existing one, only OK goes on.
          proceed = (result == JOptionPane.OK_OPTION);
        }
        if ( proceed ) {
          PageNode item = (PageNode) selectedNode;
          AppServices.exporter.save(item.module, outputFile,
             Settings.currentProject());
        }
      }
    }else if (e.getSource().equals(projectMenuItem)) {
      MainWindow.getInstance().showProject(Settings.currentProject());
    }else if (e.getSource().equals(infoMenuItem)) {
      // selectedPage holds the Page stored by the right-click that showed this item.
      ModuleInfoDialog.getInstance().showInfo(selectedPage);
    }else if (e.getSource().equals(showHiddenCheckBox)) {
      // The project's flag is set first, then the detail model is rebuilt from its folder with the
      // same choice.
      Settings.currentProject().setShowHidden(showHiddenCheckBox.isSelected());
      setDetailFolder(Settings.currentProject().folder, showHiddenCheckBox.isSelected());
    }
  }
  
  /**
   * Summary presses open content in view mode 3 or show an item's popup on right-click; outline
   * presses show the node-type menu on right-click or open a page on double-click.
   */
  public void mousePressed(MouseEvent e) {
    Object node;
    TreePath path;
    if (e.getSource().equals(summaryTree)) {
      // In this mode any mouse button opens an item whose kind is enabled in
      // Settings.contentViewLevels, and the event is consumed first.
      if (ViewMode.current == 3) {       
        path = summaryTree.getPathForLocation(
           e.getX(), e.getY());
        if (path != null && (node = path.getLastPathComponent()) instanceof TreeNodeWrapper) {
          // getKind indexes contentViewLevels directly, so the kind must lie within that array;
          // with no contentView the press does nothing.
          if (Settings.contentViewLevels[((TreeNodeWrapper) node).instruction.getKind()]
             && AppContext.contentView != null) {
            e.consume();
            AppContext.contentView.open(((TreeNodeWrapper) node).instruction);
            AppServices.pageFactory.showPage((byte) 0);
          }
        }
      }else {
        if (SwingUtilities.isRightMouseButton(e)) {
          path = summaryTree.getPathForLocation(
             e.getX(), e.getY());
          if (path != null && (node = path.getLastPathComponent()) instanceof TreeNodeWrapper) {
            if (((TreeNodeWrapper) node).instruction.component != null) {
              // When selectionState is 0 the component is selected first, with handleEvents
              // cleared so valueChanged ignores the events this raises; any other state keeps the
              // current selection for the popup.
              if (((TreeNodeWrapper) node).instruction.component.selectionState == 0) {
                // select file
                handleEvents = false;
                Settings.selection.select(((TreeNodeWrapper) node).instruction.component, true, true);
                handleEvents = true;
              }
              // show context menu
              ((TreeNodeWrapper) node).instruction.component.showPopup(e.getX(), e.getY(), summaryTree);
            }
          }
        }
      }
    }else {
      if (SwingUtilities.isRightMouseButton(e)) {
        path = projectTree.getPathForLocation(e.getX(), e.getY());
        if (path != null) {
          // Only records the node for the menu handlers; the tree's selection is not changed by a
          // right-click.
          selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
          Object selectedObject = selectedNode.getUserObject();
          // A node whose user object is none of Project, Page or UserGroup keeps the item
          // visibility from the previous right-click but still gets the menu.
          if (selectedObject instanceof Project) {
            // project
            projectMenuItem.setVisible(true);
            addMenuItem.setVisible(true);
            deleteMenuItem.setVisible(false);
            lockMenuItem.setVisible(false);
            newMenuItem.setVisible(false);
            removeMenuItem.setVisible(false);
            saveMenuItem.setVisible(false);
            infoMenuItem.setVisible(false);
          }else if (selectedObject instanceof Page) {
            // page
            selectedPage = (Page) selectedObject;
            projectMenuItem.setVisible(false);
            addMenuItem.setVisible(false);
            deleteMenuItem.setVisible(false);
            lockMenuItem.setVisible(false);
            newMenuItem.setVisible(true);
            // Removal is hidden while the project has only one module, so the last page cannot be
            // removed through this menu.
            removeMenuItem.setVisible(Settings.currentProject().getModuleCount() > 1);
            saveMenuItem.setVisible(true);
            infoMenuItem.setVisible(true);
          }else if (selectedObject instanceof UserGroup) {
            // user group
            projectMenuItem.setVisible(false);
            addMenuItem.setVisible(true);
            deleteMenuItem.setVisible(true);
            lockMenuItem.setVisible(true);
            newMenuItem.setVisible(false);
            removeMenuItem.setVisible(false);
            saveMenuItem.setVisible(false);
            infoMenuItem.setVisible(false);
          }
          contextMenu.show(projectTree, e.getX(), e.getY());
        }
      }else if (e.getClickCount() == 2) {
        // Double-click opens a page only in this mode; otherwise valueChanged opens it on single
        // selection.
        if (AppServices.viewSettings.openOnDoubleClick) {
          path = projectTree.getPathForLocation(e.getX(), e.getY());
          if (path != null && (node = path.getLastPathComponent()) instanceof PageNode) {
            openItem((PageNode) node);
          }
        }
      }
    }
  }
  
  /**
   * The already active module only has its view selected; any other module is opened through the
   * project.
   */
  private void openItem(PageNode node) {
    if (Settings.currentProject().activeModule == node.module) {
      Settings.selection.select(node.module.view, true, true);
    }else {
      Settings.currentProject().openModule(node.module, true);
    }
  }
  
  public void mouseEntered(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void onActivate() {}
  public void onDeactivate() {}
  public void onVisibilityChanged(boolean isVisible) {}
  
  /**
   * Walks deepest first and skips index 0, so every visited node has a parent on the path. Level
   * 14 and 15 nodes copy a child value into their parent's property. A parent that is not a
   * TreeNodeWrapper, or any other failure, is printed and ends the walk.
   */
  private void refreshLevelNodes(Object[] nodes) {
    try {
      // Example: for a path of four nodes, i runs 3, 2, 1, so a level 14 node at index 3 writes
      // into index 2 before index 2 is itself visited and may pass values to index 1.
      for ( int i = nodes.length - 1; i > 0; i-- ) {
        if (nodes[i] instanceof TreeNodeWrapper) {
          TreeNodeWrapper node = (TreeNodeWrapper) nodes[i];
          byte nodeLevel = node.instruction.getKind();
          if (nodeLevel == 14) {
            TreeNodeWrapper parentNode =
               (TreeNodeWrapper) node.getParent();
            parentNode.instruction.put(TARGET_KEY,
               node.instruction.getInt(SOURCE_KEY));
          }else if (nodeLevel == 15) {
            TreeNodeWrapper parentNode =
               (TreeNodeWrapper) node.getParent();
            parentNode.instruction.put(OUT_KEY,
               node.instruction.getObject(IN_KEY));
            parentNode.instruction.release();
          }
        }
      }
    }catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Outline tree that reports itself editable but starts editing only on UserGroup nodes, with a
   * text field editor that writes the typed text into the group's name.
   */
  public final class EditableTree extends CustomTree {
    
    public EditableTree(ProjectTreePanel projectTreePanel) {}
    
    public boolean isEditingEnabled() {
      return true;
    }

    // only user group labels can be edited
    public void startEditingAtPath(TreePath path) {
      // Any other node, such as a Page or the project, gets no editor and no feedback.
      Object userObject =
         ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
      if (userObject instanceof UserGroup) {
        super.startEditingAtPath(path);
      }
    }

    /**
     * JTree's constructor calls this too, so the plain UI, renderer and editor are installed from
     * the start; DefaultTreeCellEditor takes its icons from the same renderer.
     */
    public void updateUI() {
      setUI(new PlainTreeUI());
      ProjectCellRenderer renderer = new ProjectCellRenderer();
      setCellRenderer(renderer);
      setCellEditor(new DefaultTreeCellEditor(
         this, renderer, new TreeCellEditorField()));
      invalidate();
    }

    /**
     * Real editor inside DefaultTreeCellEditor; it keeps no listeners and commits the group name
     * itself in stopCellEditing.
     */
    final class TreeCellEditorField extends JTextField
       implements TreeCellEditor, ActionListener {

      private DefaultMutableTreeNode currentNode;

      public TreeCellEditorField() {
        addActionListener(this);
        setBorder(BorderFactory.createEmptyBorder());
      }

      /**
       * Example: a field whose text would need 20 pixels is given 50, so a short or empty name
       * still has room to type.
       */
      public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        size.width = Math.max(size.width, 50);
        return size;
      }

      /**
       * Remembers the edited node, which later calls read; a UserGroup shows its name, anything
       * else its toString.
       */
      public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        currentNode = (DefaultMutableTreeNode) value;
        Object userObject = currentNode.getUserObject();
        setText((userObject instanceof UserGroup) ?
           ((UserGroup) userObject).name : userObject.toString());
        return this;
      }

      public void addCellEditorListener(CellEditorListener listener) {}
      public void cancelCellEditing() {}

      /**
       * Stores the text as the group's name, even when empty, and always accepts.
       */
      public boolean stopCellEditing() {
        Object userObject = currentNode.getUserObject();
        if (userObject instanceof UserGroup) {
          String label = getText();
          UserGroup group = (UserGroup) userObject;
          group.name = label;
        }
        return true;
      }

      public void removeCellEditorListener(CellEditorListener listener) {}

      /**
       * Returns the node's own user object, already renamed by stopCellEditing, rather than the
       * typed string.
       */
      public Object getCellEditorValue() {
        return currentNode.getUserObject();
      }

      public boolean isCellEditable(EventObject event) {
        return true;
      }

      public boolean shouldSelectCell(EventObject event) {
        return true;
      }

      /**
       * Enter in the field fires this action, which ends editing through the enclosing tree's
       * stopEditing.
       */
      public void actionPerformed(ActionEvent event) {
        stopEditing();
      }
    }
  }
}
