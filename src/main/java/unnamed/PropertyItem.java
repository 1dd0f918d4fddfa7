/*
 * Holds one entry of an event list: its number, a type byte and its settings. It reads and writes
 * them in the order number int, type byte, then settings. It also builds the description-column
 * text from the settings' action and target.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Ein Eintrag einer Ereignisliste. */
public final class PropertyItem {
  public PropertyList owner;
  public int number;
  public int typeIndex;
  public PropertySettings settings;

  public PropertyItem(PropertyList owner, int number, byte type) {
    this.owner = owner;
    this.number = number;
    // A negative type byte stays negative here, and write keeps only its low byte: for example,
    // byte -1 is written as 0xFF.
    this.typeIndex = type;
    this.settings = new PropertySettings(null, false);
  }

  public PropertyItem(PropertyList owner, DataInput in) throws IOException {
    // This delegates to the other constructor, which creates default settings, and then replaces
    // them with the settings read next. The read order matches write.
    this(owner, in.readInt(), in.readByte());
    settings = new PropertySettings(in);
  }

  public final void write(DataOutput out) throws IOException {
    out.writeInt(number);
    out.writeByte(typeIndex);
    settings.write(out);
  }

  /** Text of the description column: what the entry does. */
  public final String getDescription() {
    String text;
    // Only actions 5 and 6 are special. Any other value, 0 included, is described as opening a
    // page.
    switch (settings.action) {
      case 5:
        text = "Formular absenden";
        break;
      case 6:
        text = "Formular abbrechen" + (settings.target == null ? "" : ", weiter zu " + settings.target);
        break;
      default:
        text = "Seite öffnen: " + pageName();
    }
    return settings.enabled ? text : text + " (inaktiv)";
  }

  private String pageName() {
    // A literal target name wins. Otherwise the page is looked up by targetKey.page in the current
    // project, with the key's text as fallback and "-" when there is no key.
    if (settings.target != null) return settings.target;
    if (settings.targetKey == null) return "-";
    Project project = Settings.currentProject();
    Page page = project == null ? null : project.getPageById(settings.targetKey.page);
    return page == null ? settings.targetKey.toString() : page.toString();
  }
}
