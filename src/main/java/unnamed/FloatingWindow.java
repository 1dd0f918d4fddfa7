package unnamed;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Der Editor über einem Element auf der Arbeitsfläche: ein Textfeld genau über dem Element, das
 * BoundsSyncThread auf dessen X/Y/WIDTH/HEIGHT hält. Beim Schließen (Enter oder Fokusverlust) geht
 * der Text in den TextBlock.
 */
public final class FloatingWindow implements Stackable {

  /** The edit field; it lies in the same container as the item's view. */
  public final class Field extends JTextArea {
    /** Takes the item's bounds and font again. */
    public void relayout() {
      setBounds(getTargetBounds());
      setFont(item.getFont());
      revalidate();
    }
  }

  public Field component;
  private final TreeItemSource view;
  private final Instruction item;
  private BoundsSyncThread sync;

  public FloatingWindow(TreeItemSource view) {
    this.view = view;
    this.item = view.instruction;
    component = new Field();
    component.setLineWrap(true);
    component.setWrapStyleWord(true);
    component.setBorder(BorderFactory.createLineBorder(java.awt.Color.blue));
    component.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
          dispose();
        }
      }
    });
    // Enter takes the text over and closes the editor; Shift+Enter breaks the line.
    component.getInputMap().put(KeyStroke.getKeyStroke("shift ENTER"), "insert-break");
    component.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "close");
    component.getActionMap().put("close", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    refresh(true);
    Container parent = view.getParent();
    if (parent != null) {
      parent.add(component, 0);
    }
    component.relayout();
    view.editor = this;
    sync = new BoundsSyncThread(this);
    sync.start();
  }

  /** Where the editor belongs: the item's bounds in its container. */
  public Rectangle getTargetBounds() {
    return item.getBounds();
  }

  public int getMetric(int key) {
    return item.getInt(key);
  }

  /** Sets bounds to the item's current bounds. */
  public void applyBounds(Rectangle bounds) {
    bounds.setBounds(getTargetBounds());
  }

  public void refresh() {
    refresh(false);
  }

  /** Repaints the field; reload also takes the item's text again. */
  public void refresh(boolean reload) {
    if (reload) {
      component.setText(item.getTextBlock(TEXT).getText());
    }
    component.repaint();
  }

  /** Takes the field out of parent; the editor stays open (its thread stops). */
  public void detach(Container parent) {
    if (sync != null) {
      sync.stopSync();
      sync = null;
    }
    parent.remove(component);
    parent.repaint();
  }

  /** Writes the text into the item and closes the editor. */
  public void dispose() {
    if (view.editor != this) {
      return;
    }
    view.editor = null;
    if (sync != null) {
      sync.stopSync();
      sync = null;
    }
    TextBlock block = item.getTextBlock(TEXT);
    if (!component.getText().equals(block.getText())) {
      block.setText(component.getText(), item.getFont(), 0);
      item.update();
    }
    Container parent = component.getParent();
    if (parent != null) {
      parent.remove(component);
      parent.repaint();
    }
  }
}
