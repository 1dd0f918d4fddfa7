/*
 * Shows the children of an Instruction as a grid of square ItemPanel cells inside a scrolling
 * panel. One lazily created modal dialog is reused. showItems sorts the children, builds the cells
 * and lays them out. The size slider and viewport resizes call layoutItems again with the current
 * cell size and viewport width. applyChoices passes the three combo box selections to the text
 * codec.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final public class ItemGridDialog extends JDialog implements AdjustmentListener, ChangeListener, Stackable
{
  /**
   * Kept once created, so the cell size and combo selections carry over between showings.
   */
  private static ItemGridDialog dialog=null;

  public static final ItemGridDialog getInstance()
  { if(dialog==null) dialog=new ItemGridDialog();
    return(dialog);
   }

  public final static void refreshUI()
  { if(dialog!=null) SwingUtilities.updateComponentTreeUI(dialog); }

  private JPanel itemPanel;
  private JScrollPane scrollPane;
  private JSlider sizeSlider;
  private JComboBox contentChoice;
  private JComboBox fontChoice;
  private JComboBox sizeChoice;
  /**
   * Viewport width at the last layout; the resize listener compares against it, so height-only
   * resizes skip a relayout.
   */
  private int viewWidth=0;
  private int cellSize=150;
  /**
   * Gap added before each cell and after the last one; with 0 the cells touch.
   */
  private int cellGap=0;
  private Vector items=new Vector();

  private ItemGridDialog()
  { super(AppContext.mainWindow,ChooserStrings.labels[0],true);
    // Null layout: only setBounds in layoutItems places the cells, and the preferred size set
    // there gives the scroll pane its extent.
    itemPanel=new JPanel(null);
    itemPanel.setBackground(UIManager.getColor("controlShadow"));
    scrollPane=new JScrollPane(itemPanel,
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.getVerticalScrollBar().setUnitIncrement(56);
    scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
    scrollPane.getViewport().putClientProperty("EnableWindowBlit",Boolean.TRUE);
    sizeSlider=new JSlider(24,500,cellSize);
    sizeSlider.addChangeListener(this);
    sizeSlider.setPreferredSize(new Dimension(100,sizeSlider.getPreferredSize().height));
    Object[] contentChoices={ChooserStrings.labels[4],ChooserStrings.labels[5]};
    contentChoice=new JComboBox(contentChoices);
    Object[] fontChoices={ChooserStrings.labels[6],ChooserStrings.labels[7]};
    fontChoice=new JComboBox(fontChoices);
    Object[] sizeChoices={ChooserStrings.labels[8],ChooserStrings.labels[9]};
    sizeChoice=new JComboBox(sizeChoices);
    JPanel topPanel=new JPanel(new GridBagLayout());
    // GridBagLayout copies the constraints on add, so the one shared object can be set again for
    // each component.
    AppContext.constraints.set(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
    topPanel.add(sizeSlider,AppContext.constraints);
    AppContext.constraints.set(2,1,1,1,0.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.NONE,new Insets(1,10,1,5),0,0);
    topPanel.add(new JLabel(ChooserStrings.labels[3]),AppContext.constraints);
    AppContext.constraints.set(3,1,1,1,0.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
    topPanel.add(contentChoice,AppContext.constraints);
    AppContext.constraints.set(4,1,1,1,0.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
    topPanel.add(fontChoice,AppContext.constraints);
    AppContext.constraints.set(5,1,1,1,0.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
    topPanel.add(sizeChoice,AppContext.constraints);
    // Weight 1.0 lets this empty filler take the spare width, which keeps the controls packed to
    // the left.
    AppContext.constraints.set(6,1,1,1,1.0,0.0,GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
    topPanel.add(new JPanel(),AppContext.constraints);

    JPanel mainPanel=new JPanel(new BorderLayout());
    mainPanel.add(topPanel,BorderLayout.NORTH);
    mainPanel.add(scrollPane,BorderLayout.CENTER);
    mainPanel.add(new JLabel(ChooserStrings.labels[1]),BorderLayout.SOUTH);
    setContentPane(WindowHeaderPanel.create(mainPanel));

    Rectangle bounds=GraphicsEnvironment.getLocalGraphicsEnvironment().
      getMaximumWindowBounds();
    setSize(bounds.width/2,bounds.height/2);
    setLocationRelativeTo(null);

    scrollPane.getViewport().addComponentListener(new ComponentAdapter()
    { public void componentResized(ComponentEvent evt)
      { if(getItems(ItemGridDialog.this).size()>0)
        { if(getViewWidth(ItemGridDialog.this)!=
              getScrollPane(ItemGridDialog.this).getViewport().getWidth())
          { setViewWidth(ItemGridDialog.this,getScrollPane(ItemGridDialog.this).getViewport().getWidth());
            // A false flag also refreshes every cell.
            relayout(ItemGridDialog.this,false);
           }
         }
       }
     });
   }

  /* Update handlers */
  public void stateChanged(ChangeEvent changeEvent)
  { cellSize=sizeSlider.getValue();
    // One scroll step now moves by one cell height.
    scrollPane.getVerticalScrollBar().setUnitIncrement(cellSize);
    // While the slider is being dragged only the bounds change; the cells refresh once the drag
    // ends.
    layoutItems(sizeSlider.getValueIsAdjusting());
   }

  public void adjustmentValueChanged(AdjustmentEvent adjustmentEvent)
  { itemPanel.validate(); itemPanel.repaint(); }

  /* Interface */
  public void showItems(Instruction instruction)
  { Instruction[] itemList=instruction.getChildren().toArray();
    itemPanel.removeAll();
    items.clear();
    itemPanel.setPreferredSize(new Dimension(1,1));

    // bubble sort
    int n = itemList.length;
    // Sorts ascending by SORT_KEY; only strictly smaller keys swap, so equal keys keep the
    // children's order.
    for (int i = 0; i < n-1; i++)
        for (int j = 0; j < n-i-1; j++)
            if (itemList[j+1].getInt(SORT_KEY) < itemList[j].getInt(SORT_KEY))
            {
                // swap itemList[j] and itemList[j+1]
                Instruction temp = itemList[j];
                itemList[j] = itemList[j+1];
                itemList[j+1] = temp;
            }

    for(int i=0;i<itemList.length;i++)
    { ItemPanel cell=new ItemPanel(itemList[i],instruction);
      items.add(cell);
      itemPanel.add(cell);
     }
    layoutItems(false);
    // For this modal dialog the call blocks until the dialog is closed.
    setVisible(true);
   }

  private void layoutItems(boolean minimal)
  { int count=0;
    if((count=items.size())>0)
    { int x=0; int y=0;
      viewWidth=scrollPane.getViewport().getWidth();
      // Example: viewport 620, cellSize 150, gap 0 gives 4 per row; 10 items then need 3 rows, so
      // 600 by 450. A viewport narrower than one cell still gets one per row.
      int itemsPerRow=Math.max((viewWidth-cellGap)/(cellSize+cellGap),1);
      // With fewer items than a row holds, the width fits just those items and the height is one
      // row.
      int prefWidth=count<itemsPerRow?count*(cellSize+cellGap)+cellGap:
        itemsPerRow*(cellSize+cellGap)+cellGap;
      int prefHeight=count<itemsPerRow?cellSize+cellGap+cellGap:
        (count/itemsPerRow+(count%itemsPerRow>0?1:0))*(cellSize+cellGap)+cellGap;
      itemPanel.setPreferredSize(new Dimension(prefWidth,prefHeight));
      for(int i=0;i<count;i++)
      { ItemPanel cell=(ItemPanel) items.elementAt(i);
        cell.setBounds(x*(cellSize+cellGap)+cellGap,y*(cellSize+cellGap)+cellGap,
          cellSize,cellSize);
        if(!minimal) cell.refresh();
        x++; if(x==itemsPerRow) { x=0; y++; }
       }
     }
    else itemPanel.setPreferredSize(new Dimension(0,0));
    itemPanel.validate(); itemPanel.repaint();
    // Revalidating the scroll pane makes its scrollbars follow the new preferred size.
    scrollPane.revalidate();
   }

  /**
   * The content choice counts as true at index 1, the font and size choices at index 0.
   */
  public void applyChoices(Instruction source, Instruction target)
  { AppServices.textCodec.apply(source,target,contentChoice.getSelectedIndex()==1,
      fontChoice.getSelectedIndex()==0,sizeChoice.getSelectedIndex()==0);
   }

  /**
   * These static helpers give the viewport resize listener access to the dialog's private state.
   */
  public static final Vector getItems(ItemGridDialog target)
{
	return target.items;
}

  public static final int getViewWidth(ItemGridDialog target)
{
	return target.viewWidth;
}

  public static final JScrollPane getScrollPane(ItemGridDialog target)
{
	return target.scrollPane;
}

  public static final void setViewWidth(ItemGridDialog target, int width)
{
	target.viewWidth=width;
}

  public static final void relayout(ItemGridDialog target, boolean minimal)
{
	target.layoutItems(minimal);
}

}
