/*
 * Keeps an item's properties in a Hashtable keyed by int constants from Stackable. Typed getters
 * convert a value or fall back to a default. Lazy getters create a ComponentStyle, EventTable,
 * TextBlock, TextPart or Reference on first access. Putting null removes a key. The component
 * field links the item to its view; the view's tree node gives the parent and children, and
 * update, release, detach and destroy act on that view. write and read store the properties as a
 * count followed by key, type tag and value for each one.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One item of a page or window: a bag of properties keyed by the Stackable keys, with an optional
 * view on the canvas.
 */
public final class Instruction implements Stackable {

  /**
   * The view showing this item, or null; every method here that uses it checks for null first.
   */
  public TreeItemSource component;
  /**
   * Set only for kind 7 items, where it holds the Reference stored under HELPER_KEY.
   */
  public Object value;

  private Hashtable props = new Hashtable();

  public Instruction(ItemKey id, ItemKey owner, String name, Rectangle bounds) {
    put(KEY_ID, id);
    put(KEY_OWNER, owner);
    put(KEY_NAME, name);
    put(X_KEY, bounds.x);
    put(Y_KEY, bounds.y);
    put(WIDTH_KEY, bounds.width);
    put(HEIGHT_KEY, bounds.height);
    // Runs after the id is stored. getRef stores a new Reference for this item when HELPER_KEY
    // holds none.
    if (id.kind == 7) {
      value = getRef(HELPER_KEY);
    }
  }

  public final void put(int key, Object value) {
    // Null removes the key, since a Hashtable rejects null values; hasProperty is then false for
    // it.
    if (value == null) {
      props.remove(key);
    } else {
      props.put(key, value);
    }
  }

  public final Object getObject(int key) {
    return props.get(key);
  }

  public final boolean hasProperty(int key) {
    return props.containsKey(key);
  }

  public final ItemKey getKey(int key) {
    return (ItemKey) props.get(key);
  }

  public final byte getKind() {
    return getKey(KEY_ID).kind;
  }

  public final String getString(int key) {
    Object o = props.get(key);
    return o == null ? null : o.toString();
  }

  public final int getInt(int key) {
    Object o = props.get(key);
    // A missing key or a non-number gives 0. A stored Byte is widened, so values set by setByte
    // read back here as well.
    return o instanceof Number ? ((Number) o).intValue() : 0;
  }

  public final byte getByte(int key) {
    // Keeps only the low 8 bits; for example, a stored 300 becomes 44.
    return (byte) getInt(key);
  }

  public final boolean getFlag(int key) {
    // True only for a stored Boolean.TRUE; a missing key or any other value gives false.
    return Boolean.TRUE.equals(props.get(key));
  }

  public final Color getColor(int key) {
    // Null when unset; throws ClassCastException if the key holds anything other than a Color.
    return (Color) props.get(key);
  }

  public final Font getFont() {
    // Only the BOLD flag is used; family and size are fixed.
    return new Font("SansSerif", getFlag(BOLD) ? Font.BOLD : Font.PLAIN, 12);
  }

  /** top, left, bottom, right */
  public final int[] getMargins() {
    return new int[] {getInt(MARGIN_TOP), getInt(MARGIN_LEFT), getInt(MARGIN_BOTTOM), getInt(MARGIN_RIGHT)};
  }

  public final Rectangle getBounds() {
    return new Rectangle(getInt(X_KEY), getInt(Y_KEY), getInt(WIDTH_KEY), getInt(HEIGHT_KEY));
  }

  public final Dimension getSize() {
    return new Dimension(getInt(WIDTH_KEY), getInt(HEIGHT_KEY));
  }

  public final void setColor(int key, Color c) {
    put(key, c);
  }

  public final void setFlag(int key, boolean flag) {
    put(key, Boolean.valueOf(flag));
  }

  public final void setInt(int key, int v) {
    put(key, Integer.valueOf(v));
  }

  public final void setByte(int key, byte v) {
    put(key, Byte.valueOf(v));
  }

  public final void setString(int key, String s) {
    put(key, s);
  }

  public final ComponentStyle getStyle(int key) {
    // A missing or wrongly typed value is replaced by a new empty one and stored, so callers can
    // change the returned object in place and keep the change. The four getters below work the
    // same way.
    if (!(props.get(key) instanceof ComponentStyle)) {
      put(key, new ComponentStyle());
    }
    return (ComponentStyle) props.get(key);
  }

  public final EventTable getEvents(int key) {
    if (!(props.get(key) instanceof EventTable)) {
      put(key, new EventTable());
    }
    return (EventTable) props.get(key);
  }

  public final TextBlock getTextBlock(int key) {
    if (!(props.get(key) instanceof TextBlock)) {
      put(key, new TextBlock());
    }
    return (TextBlock) props.get(key);
  }

  public final TextPart getText(int key) {
    if (!(props.get(key) instanceof TextPart)) {
      put(key, new TextPart());
    }
    return (TextPart) props.get(key);
  }

  public final Reference getRef(int key) {
    if (!(props.get(key) instanceof Reference)) {
      put(key, new Reference(this));
    }
    return (Reference) props.get(key);
  }

  /** The item one level up in the tree the view hangs in, or null at the top. */
  public final Instruction getParentInstruction() {
    // Needs the view to hang in a tree whose parent node is a TreeNodeWrapper; a root node or a
    // view outside a tree gives null.
    if (component != null && component.treeNode != null
        && component.treeNode.getParent() instanceof TreeNodeWrapper) {
      return ((TreeNodeWrapper) component.treeNode.getParent()).instruction;
    }
    return null;
  }

  public final InstructionList getChildren() {
    // For kind 16, the window found by the key's frameId in the current project is asked, with
    // this item passed along. Without a current project, the tree below is used instead.
    if (getKind() == 16 && Settings.currentProject() != null) {
      // A window instance lists the items of its window.
      return Settings.currentProject().windowById(getKey(KEY_ID).frameId).getChildren(this);
    }
    InstructionList list = new InstructionList(10);
    if (component != null && component.treeNode != null) {
      Enumeration e = component.treeNode.children();
      // Each child node is cast to TreeNodeWrapper; the list keeps the tree's child order.
      while (e.hasMoreElements()) {
        list.add(((TreeNodeWrapper) e.nextElement()).instruction);
      }
    }
    return list;
  }

  /** An item without children. */
  public final boolean isFlat() {
    return component == null || component.treeNode == null || component.treeNode.getChildCount() == 0;
  }

  /** The view takes over changed properties. */
  public final void update() {
    if (component != null) {
      component.setInstruction(this);
      component.release();
      component.repaint();
    }
  }

  public final void release() {
    if (component != null) {
      component.release();
    }
  }

  /** Takes the view out of the container it is shown in. */
  public final void detach() {
    Container parent;
    // Does nothing when there is no view or it is not in a container; the container is repainted
    // so the spot it left is redrawn.
    if (component != null && (parent = component.getParent()) != null) {
      parent.remove(component);
      parent.repaint();
    }
  }

  public final void destroy() {
    // Detaches while component is still set, then clears everything. Afterwards the getters return
    // null, 0 or false, and getKind no longer works, because KEY_ID is gone.
    detach();
    component = null;
    value = null;
    props.clear();
  }

  public final String toString() {
    return getString(KEY_NAME);
  }

  // ---- project file form: the count, then key, type tag and value of every stored property ----

  public final void write(DataOutput out) throws IOException {
    // Collects the non-Reference properties first, so the count written matches the entries that
    // follow.
    Hashtable known = new Hashtable();
    Enumeration keys = props.keys();
    while (keys.hasMoreElements()) {
      Object k = keys.nextElement();
      if (!(props.get(k) instanceof Reference)) {
        known.put(k, props.get(k));
      }
    }
    out.writeInt(known.size());
    keys = known.keys();
    while (keys.hasMoreElements()) {
      // Keys are boxed Integers, because put autoboxes its int key.
      Integer k = (Integer) keys.nextElement();
      Object v = known.get(k);
      out.writeInt(k.intValue());
      // Example: Integer 42 under key 5 is written as int 5, byte 3, int 42. Tag 2 covers every
      // type not listed, through toString, so such a value reads back as a String.
      if (v instanceof ItemKey) {
        out.writeByte(1);
        ((ItemKey) v).write(out);
      } else if (v instanceof Integer) {
        out.writeByte(3);
        out.writeInt(((Integer) v).intValue());
      } else if (v instanceof Byte) {
        out.writeByte(4);
        out.writeByte(((Byte) v).byteValue());
      } else if (v instanceof Boolean) {
        out.writeByte(5);
        out.writeBoolean(((Boolean) v).booleanValue());
      } else if (v instanceof Color) {
        out.writeByte(6);
        // getRGB includes alpha, and read builds the Color with hasAlpha true, so transparency
        // survives.
        out.writeInt(((Color) v).getRGB());
      } else if (v instanceof ComponentStyle) {
        out.writeByte(7);
        ((ComponentStyle) v).write(out);
      } else if (v instanceof TextBlock) {
        out.writeByte(8);
        ((TextBlock) v).write(out);
      } else if (v instanceof TextPart) {
        out.writeByte(9);
        ((TextPart) v).write(out);
      } else if (v instanceof EventTable) {
        out.writeByte(10);
        ((EventTable) v).write(out);
      } else {
        out.writeByte(2);
        out.writeUTF(v.toString());
      }
    }
  }

  /**
   * Empty item for read; every property comes from the stream.
   */
  private Instruction() {
  }

  public static Instruction read(DataInput in) throws IOException {
    Instruction item = new Instruction();
    // Reads as many entries as the count written first; a count of zero or less gives an item with
    // no properties.
    for (int n = in.readInt(); n > 0; n--) {
      int key = in.readInt();
      byte tag = in.readByte();
      Object v;
      switch (tag) {
        case 1: v = new ItemKey(in); break;
        case 2: v = in.readUTF(); break;
        case 3: v = Integer.valueOf(in.readInt()); break;
        case 4: v = Byte.valueOf(in.readByte()); break;
        case 5: v = Boolean.valueOf(in.readBoolean()); break;
        case 6: v = new Color(in.readInt(), true); break;
        case 7: v = new ComponentStyle(in); break;
        case 8: v = new TextBlock(in); break;
        case 9: v = new TextPart(in); break;
        case 10: v = new EventTable(in); break;
        // An unknown tag stops reading, because the length of its value cannot be known.
        default: throw new IOException("Unbekannter Eigenschaftstyp " + tag);
      }
      item.put(key, v);
    }
    // Runs after all properties are in, so KEY_ID is present; a stream without it fails here with
    // a NullPointerException.
    if (item.getKind() == 7) {
      item.value = item.getRef(HELPER_KEY);
    }
    return item;
  }
}
