package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * Selection model of the summary tree: any set of components may be selected.
 */
public class SummarySelectionModel extends DefaultTreeSelectionModel {

  public SummarySelectionModel() {
    setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
  }
}
