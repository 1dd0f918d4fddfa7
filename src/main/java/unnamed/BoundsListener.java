package unnamed;

/**
 * Receives the bounds of an item; the keys name the item's bounds properties.
 */
public interface BoundsListener {

  int X_KEY = Stackable.X_KEY;
  int Y_KEY = Stackable.Y_KEY;
  int WIDTH_KEY = Stackable.WIDTH_KEY;
  int HEIGHT_KEY = Stackable.HEIGHT_KEY;

  void setBounds(int x, int y, int width, int height);
}
