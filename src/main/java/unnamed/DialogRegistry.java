package unnamed;

import java.util.Vector;

/**
 * Dialoge, deren Lauf im Hintergrund endete und die wieder angezeigt werden können.
 */
public final class DialogRegistry
{ private final Vector dialogs=new Vector();

  public synchronized void register(LogSink dialog)
  { if(!dialogs.contains(dialog)) dialogs.add(dialog); }

  public synchronized void unregister(LogSink dialog)
  { dialogs.remove(dialog); }
}
