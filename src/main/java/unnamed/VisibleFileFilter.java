package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Lässt nur sichtbare Dateien und Ordner durch.
 */
public final class VisibleFileFilter implements FileFilter
{ public boolean accept(File file)
  { return(!file.isHidden()); }
}
