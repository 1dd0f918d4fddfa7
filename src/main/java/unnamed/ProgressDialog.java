package unnamed;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Kleines, nicht modales Fenster, das den Fortschritt einer länger laufenden Arbeit zeigt.
 * Every call may come from any thread; the change is handed to the event thread and never waits.
 * The window is made on first use over the main window (none without a display).
 */
public final class ProgressDialog extends JPanel {

  private final JLabel label = new JLabel();
  private final JProgressBar bar = new JProgressBar(0, 100);
  private JDialog window;

  public ProgressDialog() {
    super(new BorderLayout(8, 8));
    setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    add(label, BorderLayout.NORTH);
    add(bar, BorderLayout.CENTER);
  }

  public void setStatus(final String title, final String text, final String iconName, final boolean indeterminate) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        label.setText(text);
        label.setIcon(iconName == null || AppServices.materialLoader == null ? null
            : AppServices.materialLoader.loadIcon(iconName));
        bar.setIndeterminate(indeterminate);
        bar.setStringPainted(!indeterminate);
        bar.setValue(0);
        if (GraphicsEnvironment.isHeadless()) return;
        if (window == null) {
          window = new JDialog(AppContext.mainWindow, false);
          window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
          window.setContentPane(ProgressDialog.this);
        }
        window.setTitle(title);
        window.pack();
        if (window.getWidth() < 360) window.setSize(360, window.getHeight());
        window.setLocationRelativeTo(AppContext.mainWindow);
        window.setVisible(true);
      }
    });
  }

  public void setProgress(final int percent) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        bar.setValue(percent);
      }
    });
  }

  public void close() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (window != null) window.setVisible(false);
      }
    });
  }
}
