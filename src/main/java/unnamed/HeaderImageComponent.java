/*
 * Component that paints one image scaled to its current size, while reporting the image's natural
 * width and height as its preferred size.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public final class HeaderImageComponent extends JComponent {

    private Image image;
    private Dimension preferredSize;

    public HeaderImageComponent(WindowHeaderPanel parent, Image image) {

        this.image = image;
        this.preferredSize = new Dimension(this.image.getWidth(null), this.image.getHeight(null));
    }

    public final Dimension getPreferredSize() {
        return preferredSize;
    }

    public final void paint(Graphics g) {
        // Drawing to getWidth and getHeight stretches the image to whatever size the layout
        // assigns.
        g.drawImage(this.image, 0, 0, getWidth(), getHeight(), this);
    }
}
