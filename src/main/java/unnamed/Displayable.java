/*
 * Implementers can reach Stackable's id, owner, name, bounds, helper, colour, title, in/out and
 * source/target keys by these names.
 */
package unnamed;

/**
 * Lower-case names of the property keys in Stackable, same values.
 */
public interface Displayable {

  int idKey = Stackable.KEY_ID;
  int ownerKey = Stackable.KEY_OWNER;
  int nameKey = Stackable.KEY_NAME;
  int xKey = Stackable.X_KEY;
  int yKey = Stackable.Y_KEY;
  int widthKey = Stackable.WIDTH_KEY;
  int heightKey = Stackable.HEIGHT_KEY;
  int helperKey = Stackable.HELPER_KEY;
  /**
   * colorKey stands for FOREGROUND and titleKey for TITLE, whose names break the pattern.
   */
  int colorKey = Stackable.FOREGROUND;
  int titleKey = Stackable.TITLE;
  int inKey = Stackable.IN_KEY;
  int outKey = Stackable.OUT_KEY;
  int sourceKey = Stackable.SOURCE_KEY;
  int targetKey = Stackable.TARGET_KEY;
}
