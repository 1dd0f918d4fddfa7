package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Untere Leiste eines Dialogs: freie Fläche (panel) links, Hauptschaltfläche rechts. Die
 * Schaltfläche ist so breit wie der Mustertext, damit ihre Beschriftung wechseln kann, ohne dass
 * sich die Leiste verschiebt.
 */
public final class ButtonBar extends JPanel
{ public JPanel panel=new JPanel();
  private final JButton button=new JButton();
  private final boolean defaultButton;

  /** defaultButton: die Schaltfläche wird die Vorgabe des Fensters (Eingabetaste). */
  public ButtonBar(String prototype, ActionListener listener, boolean defaultButton)
  { super(new BorderLayout(10,0));
    this.defaultButton=defaultButton;
    Dimension size=new JButton(prototype).getPreferredSize();
    button.setPreferredSize(size);
    button.addActionListener(listener);
    add(panel,BorderLayout.CENTER);
    add(button,BorderLayout.EAST);
   }

  public void addNotify()
  { super.addNotify();
    if(defaultButton && getRootPane()!=null) getRootPane().setDefaultButton(button);
   }

  public void setButtonsEnabled(boolean enabled)
  { button.setEnabled(enabled); }

  /** Beschriftung der Hauptschaltfläche. */
  public void setStatus(String text)
  { button.setText(text); }
}
