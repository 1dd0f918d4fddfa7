/*
 * Panel placing a header strip above a given view: a stretching image fills the width, a fixed
 * image sits at the right edge, and a thin strip with a gray line runs underneath, while the view
 * fills the rest. The four images are loaded once into static fields shared by every panel.
 * forTemplate picks the small pair, and create always passes false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class WindowHeaderPanel extends JPanel {

    private static BufferedImage stretchImage = null;
    private static BufferedImage fixImage = null;
    private static BufferedImage stretchSmallImage = null;
    private static BufferedImage fixSmallImage = null;

    public static final WindowHeaderPanel create(Component view) {
        return new WindowHeaderPanel(view, false);
    }

    private WindowHeaderPanel(Component view, boolean forTemplate) {

        super(new BorderLayout());

        // Only stretchImage is checked, so all four loads happen together on the first
        // construction.
        if (stretchImage == null) {
            stretchImage = AppServices.materialLoader.loadCompatibleImage("window_header_stretch.jpg");
            fixImage = AppServices.materialLoader.loadCompatibleImage("window_header_fix.jpg");
            stretchSmallImage = AppServices.materialLoader.loadCompatibleImage("window_header_stretch_small.jpg");
            fixSmallImage = AppServices.materialLoader.loadCompatibleImage("window_header_fix_small.jpg");
        }

        JPanel innerPanel = new JPanel(new BorderLayout());

        innerPanel.add(
            new HeaderImageComponent(this, forTemplate ? stretchSmallImage : stretchImage),
                BorderLayout.CENTER);

        innerPanel.add(new JLabel(new ImageIcon((forTemplate ? fixSmallImage : fixImage))), BorderLayout.EAST);

        innerPanel.add(new JPanel() {

            // BorderLayout gives this south child its preferred height of 2 and the full width;
            // the gray line is drawn along its top row.
            private Dimension size = new Dimension(1, 2);

            public final Dimension getPreferredSize() {
                return size;
            }

            public final void paint(Graphics g) {

                super.paint(g);

                g.setColor(Color.gray);
                g.drawLine(0, 0, this.getWidth(), 0);
            }
        }, BorderLayout.SOUTH);

        this.add(innerPanel, BorderLayout.NORTH);
        this.add(view, BorderLayout.CENTER);
    }
}
