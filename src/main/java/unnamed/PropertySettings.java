/*
 * Holds an event entry's settings and stores them in a fixed order. Each of the two nullable
 * fields, targetKey and target, is preceded by a boolean presence flag. The stream constructor
 * must read in exactly the order write uses.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Einstellungen eines Ereigniseintrags. action: 0 Seite targetKey öffnen, 5 Formular absenden,
 * 6 Formular abbrechen (weiter zur Seite target).
 */
public final class PropertySettings {
  public ItemKey targetKey;
  public boolean enabled;
  public int action;
  public int mode;
  public String target;
  public int stateA;
  public int stateB;

  public PropertySettings(ItemKey targetKey, boolean enabled) {
    this.targetKey = targetKey;
    this.enabled = enabled;
  }

  public PropertySettings(DataInput in) throws IOException {
    if (in.readBoolean()) targetKey = new ItemKey(in);
    enabled = in.readBoolean();
    action = in.readInt();
    mode = in.readInt();
    if (in.readBoolean()) target = in.readUTF();
    stateA = in.readInt();
    stateB = in.readInt();
  }

  public final void write(DataOutput out) throws IOException {
    // A null targetKey writes only false, so the reader skips the key and leaves it null.
    out.writeBoolean(targetKey != null);
    if (targetKey != null) targetKey.write(out);
    out.writeBoolean(enabled);
    out.writeInt(action);
    out.writeInt(mode);
    // target uses the same flag-then-value pattern, stored with writeUTF.
    out.writeBoolean(target != null);
    if (target != null) out.writeUTF(target);
    out.writeInt(stateA);
    out.writeInt(stateB);
  }
}
