package unnamed;

import java.awt.Dimension;

import javax.swing.JOptionPane;

/**
 * Shows the facts of one page: name, size, number of items and output file name.
 */
public final class ModuleInfoDialog {

  private static ModuleInfoDialog instance;

  public static ModuleInfoDialog getInstance() {
    if (instance == null) {
      instance = new ModuleInfoDialog();
    }
    return instance;
  }

  /**
   * The item count leaves out the page itself.
   */
  public String describe(Page page) {
    Dimension size = page.view.root.getSize();
    InstructionList items = page.listAll();
    int count = items.size - 1;
    items.clear();
    return "Seite: " + page + "\nGröße: " + size.width + " x " + size.height + " Pixel"
       + "\nElemente: " + count + "\nDatei: " + page.getPageFileName(Settings.currentProject(), true);
  }

  public void showInfo(Page page) {
    JOptionPane.showMessageDialog(AppContext.mainWindow, describe(page), "Seiteninfo",
       JOptionPane.INFORMATION_MESSAGE);
  }
}
