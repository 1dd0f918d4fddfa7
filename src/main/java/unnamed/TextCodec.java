package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Hilfsdienste rund um Namen und Elemente: sichere Namen, Treffer in einem Bereich, Herausnehmen
 * eines Elements, Übernehmen von Eigenschaften und das Öffnen gewählter Dateien.
 */
public final class TextCodec implements Stackable {

  /**
   * A name safe for files and HTML fields: letters and digits stay, umlauts and sharp s become two
   * letters, everything else "_". For example "Ihre E-Mail" gives "Ihre_E_Mail".
   */
  public String encode(String text) {
    StringBuffer sb = new StringBuffer();
    String from = "ÄÖÜäöüß";
    String[] to = {"AE", "OE", "UE", "ae", "oe", "ue", "ss"};
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      int k = from.indexOf(c);
      if (k >= 0) {
        sb.append(to[k]);
      } else if (c < 128 && Character.isLetterOrDigit(c)) {
        sb.append(c);
      } else {
        sb.append('_');
      }
    }
    return sb.length() == 0 ? "_" : sb.toString();
  }

  /** Whether an item view lies partly in region (page coordinates); the page itself never does. */
  public boolean intersects(TreeItemSource view, Rectangle region) {
    if (view == null || view instanceof PageView || view.getParent() == null) {
      return false;
    }
    Container page = SwingUtilities.getAncestorOfClass(PageView.class, view);
    if (page == null) {
      return false;
    }
    return SwingUtilities.convertRectangle(view.getParent(), view.getBounds(), page).intersects(region);
  }

  /** Takes an item view off the canvas: closes its editor, drops it from the selection and its container. */
  public void remove(TreeItemSource view, boolean record, boolean repaint) {
    if (view.editor != null) {
      view.editor.dispose();
    }
    if (Settings.selection != null) {
      Settings.selection.deselect(view);
    }
    view.instruction.detach();
  }

  /**
   * Gives target the design of source (ItemGridDialog's choices): the style (colours, border and
   * margins) always, with content its text and image, with font its font, with size its width and
   * height. A button (7) given one of its states (15) switches to that state.
   */
  public void apply(Instruction source, Instruction target, boolean content, boolean font, boolean size) {
    if (target.getKind() == 7 && source.getKind() == 15) {
      target.setByte(STATE, source.getByte(STATE));
      target.getRef(HELPER_KEY).update();
    } else {
      if (size) {
        target.setInt(WIDTH_KEY, source.getInt(WIDTH_KEY));
        target.setInt(HEIGHT_KEY, source.getInt(HEIGHT_KEY));
      }
      target.put(BACKGROUND, source.getColor(BACKGROUND));
      target.put(FOREGROUND, source.getColor(FOREGROUND));
      int[] keys = {MARGIN_TOP, MARGIN_LEFT, MARGIN_BOTTOM, MARGIN_RIGHT};
      for (int i = 0; i < keys.length; i++) {
        target.put(keys[i], source.getObject(keys[i]));
      }
      if (source.hasProperty(BORDER)) {
        ComponentStyle from = source.getStyle(BORDER), to = target.getStyle(BORDER);
        to.type = from.type;
        to.topWidth = from.topWidth;
        to.rightWidth = from.rightWidth;
        to.bottomWidth = from.bottomWidth;
        to.leftWidth = from.leftWidth;
        to.color = from.color == null ? null : new Color(from.color.getRGB(), true);
      } else {
        target.put(BORDER, null);
      }
      if (content) {
        if (source.hasProperty(TEXT)) {
          target.getTextBlock(TEXT).setText(source.getTextBlock(TEXT).getText(), target.getFont(), 0);
        }
        target.put(IMAGE_FILE, source.getObject(IMAGE_FILE));
      }
      if (font) {
        target.put(BOLD, source.getObject(BOLD));
      }
    }
    target.update();
  }

  /** Opens the file the user chose as the current project. */
  public void handle(File file, byte code) {
    if (file == null) {
      return;
    }
    try {
      ProjectFile.open(file);
    } catch (IOException e) {
      if (!file.canRead()) {
        DemoNotice.showFileAccessError(file, AppContext.mainWindow);
      } else {
        JOptionPane.showMessageDialog(AppContext.mainWindow, e.getMessage(), file.getName(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
