/*
 * Daemon thread that, about every 64 ms, reads a FloatingWindow's x, y, width and height metrics
 * and compares them with a shared Rectangle. While running, any difference pushes the rectangle
 * back through applyBounds. A size change then triggers relayout and refresh, and a pure move only
 * relocates the component. setBounds and syncBounds lock the same object, so a sync does not see
 * the rectangle midway through setBounds.
 */
package unnamed;

import java.awt.Rectangle;

public final class BoundsSyncThread extends Thread implements BoundsListener {

  private FloatingWindow source;
  private Rectangle bounds;
  private volatile boolean running = true;

  public BoundsSyncThread(FloatingWindow source) {
    setDaemon(true);
    this.source = source;
    this.bounds = this.source.getTargetBounds();
  }

  // bounds setter
  public void setBounds(int x, int y, int width, int height) {
    synchronized (this) {
      bounds.setBounds(x, y, width, height);
    }
  }

  public void stopSync() {
    // force update then stop
    syncBounds();
    // Cleared only after the final sync, because syncBounds does nothing once running is false.
    running = false;
  }

  // thread body
  public void run() {
    while (running) {
      try {
        sleep(64);
      } catch (Exception e) {
      }
      syncBounds();
    }
  }

  private synchronized void syncBounds() {
    final int x = source.getMetric(X_KEY), y = source.getMetric(Y_KEY),
       width = source.getMetric(WIDTH_KEY), height = source.getMetric(HEIGHT_KEY);
    boolean resize = width != bounds.width || height != bounds.height;
    if (running && (x != bounds.x || y != bounds.y || resize)) {
      source.applyBounds(bounds);
      if (resize) {
        source.component.relayout();
        source.refresh();
      } else {
        source.component.setLocation(bounds.x, bounds.y);
      }
      source.component.getParent().
         repaint(64, x - 1, y - 1, width + 2, height + 2);
    }
  }

}
