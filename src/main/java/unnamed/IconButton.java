package unnamed;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Small button showing one icon from the asset archive.
 */
public class IconButton extends JButton {

  public IconButton(String iconFile, ActionListener listener) {
    super(AppServices.materialLoader.loadIcon(iconFile));
    setMargin(new Insets(1, 1, 1, 1));
    setFocusPainted(false);
    addActionListener(listener);
  }
}
