/*
 * Paints a full-height vertical line at the left edge in the component's background colour.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;

final public class SeparatorLine extends Component
{
  public void paint(Graphics graphics)
  { graphics.setColor(getBackground());
    graphics.drawLine(0,0,0,getSize().height);
   }
}
