/*
 * Holds one optional line of text, stored as a presence flag followed by the modified-UTF string
 * only when the text is set.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Ein einzeiliger Text, z. B. ein Titel. */
public final class TextPart {
  private String text;

  public TextPart() {}

  /**
   * Reads the form that write produces; a false flag leaves text null.
   */
  public TextPart(DataInput in) throws IOException {
    if (in.readBoolean()) text = in.readUTF();
  }

  public final String getText() { return text; }

  public final void write(DataOutput out) throws IOException {
    out.writeBoolean(text != null);
    if (text != null) out.writeUTF(text);
  }

  public final String toString() { return text == null ? "" : text; }
}
