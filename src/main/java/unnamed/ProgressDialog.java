package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Kleines, nicht modales Fenster, das den Fortschritt einer länger laufenden Arbeit zeigt.
 * Every call may come from any thread; the change is handed to the event thread and never waits.
 */
public final class ProgressDialog extends JDialog {

  private final JLabel label = new JLabel();
  private final JProgressBar bar = new JProgressBar(0, 100);

  public ProgressDialog(Frame owner) {
    super(owner, false);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    JPanel panel = new JPanel(new BorderLayout(8, 8));
    panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    panel.add(label, BorderLayout.NORTH);
    panel.add(bar, BorderLayout.CENTER);
    bar.setStringPainted(true);
    setContentPane(panel);
  }

  public void setStatus(final String title, final String text, final String iconName, final boolean indeterminate) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setTitle(title);
        label.setText(text);
        label.setIcon(iconName == null || AppServices.materialLoader == null ? null
            : AppServices.materialLoader.loadIcon(iconName));
        bar.setIndeterminate(indeterminate);
        bar.setStringPainted(!indeterminate);
        bar.setValue(0);
        pack();
        if (getWidth() < 320) setSize(320, getHeight());
        setLocationRelativeTo(getOwner());
        setVisible(true);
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
        setVisible(false);
      }
    });
  }
}
