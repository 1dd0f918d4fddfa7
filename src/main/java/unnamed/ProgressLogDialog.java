/*
 * Shows the progress and message log of a run started for a Project, as one reused non-modal
 * dialog. open resets it and disables the main window and the project menu. Methods the run calls
 * from another thread are reposted in order to the event thread through later. endRun marks the
 * run as over. The primary action, the close box or the cancel button then stops the run or hides
 * the dialog, and finish restores the main window and menu and notifies the listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class ProgressLogDialog extends JDialog implements ActionListener, LogSink
{ private static ProgressLogDialog dialog=null;

  /**
   * Off the event thread, the first call builds the dialog by running this method on that thread
   * through invokeAndWait, so construction always happens there; a failure there is rethrown
   * unchecked.
   */
  public final static ProgressLogDialog getInstance()
  { if(dialog==null && !SwingUtilities.isEventDispatchThread())
      try { SwingUtilities.invokeAndWait(ProgressLogDialog::getInstance); }
      catch(Exception e) { throw new RuntimeException(e); }
    if(dialog==null) dialog=new ProgressLogDialog();
    return(dialog);
   }

  /** Calls from another thread (the upload) are passed on to the event thread. */
  private static boolean later(Runnable call)
  { if(SwingUtilities.isEventDispatchThread()) return(false);
    SwingUtilities.invokeLater(call); return(true);
   }

  public final static void refreshUI()
  { if(dialog!=null) SwingUtilities.updateComponentTreeUI(dialog); }

  /**
   * running is true from open until endRun; stopping records that a stop has already been asked
   * for.
   */
  private boolean stopping=false; private boolean running=false;
  private JProgressBar busyBar;
  private JProgressBar progressBar;
  private JLabel statusLabel;
  private JList messageList;
  private JScrollPane listScroll;
  private JToggleButton detailsToggle;
  private JButton cancelButton;
  private ButtonBar buttonBar;
  private DefaultListModel listModel;
  private ProgressListener callback;

  private ProgressLogDialog()
  { super(AppContext.mainWindow,"",false);
    busyBar=new JProgressBar();
    busyBar.setStringPainted(false);
    progressBar=new JProgressBar(0,100);
    progressBar.setStringPainted(true);
    progressBar.setString("");
    progressBar.setIndeterminate(false);
    messageList=new JList((listModel=new DefaultListModel()));
    messageList.setCellRenderer(new CellRenderer());
    listScroll=new JScrollPane(messageList);
    listScroll.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
    listScroll.setVisible(false);
    statusLabel=new JLabel();
    detailsToggle=new JToggleButton(UiStrings.values[23],false);
    detailsToggle.addActionListener(this);
    cancelButton=new JButton(UiStrings.values[30]);
    cancelButton.addActionListener(this);
    // Actions from this bar reach actionPerformed and, since they come from neither the toggle nor
    // the cancel button, count as the primary action.
    buttonBar=new ButtonBar("WWWWWWWWWW",this,true);
    buttonBar.panel.setLayout(new BorderLayout(10,0));
    buttonBar.panel.add(statusLabel,BorderLayout.WEST);
    buttonBar.panel.add(new JPanel(),BorderLayout.CENTER);
    JPanel detailsPanel=new JPanel(new GridLayout(1,2,10,0));
    detailsPanel.add(detailsToggle);
    detailsPanel.add(cancelButton);

    JPanel mainPanel=new JPanel(new GridBagLayout());
    AppContext.constraints.set(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL,new Insets(10,10,10,10),0,0);
    mainPanel.add(busyBar,AppContext.constraints);
    AppContext.constraints.set(1,2,1,1,1.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL,new Insets(5,10,10,10),0,0);
    mainPanel.add(progressBar,AppContext.constraints);
    AppContext.constraints.set(1,3,1,1,0.0,0.0,GridBagConstraints.WEST,
      GridBagConstraints.NONE,new Insets(10,10,10,10),0,0);
    mainPanel.add(detailsPanel,AppContext.constraints);
    AppContext.constraints.set(1,4,1,1,1.0,1.0,GridBagConstraints.WEST,
      GridBagConstraints.BOTH,new Insets(5,10,10,10),0,0);
    mainPanel.add(listScroll,AppContext.constraints);

    JPanel xPanel=new JPanel(new BorderLayout(0,10));
    xPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    xPanel.add(mainPanel,BorderLayout.CENTER);
    xPanel.add(buttonBar,BorderLayout.SOUTH);
    setContentPane(WindowHeaderPanel.create(xPanel));

    pack();
    setResizable(false);
    setLocationRelativeTo(null);
    // The close box does nothing by itself; the listener below sends it through onPrimaryAction
    // like the primary button.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    { public void windowClosing(WindowEvent evt)
      { ProgressLogDialog.onWindowClose(ProgressLogDialog.this); }
     });
   }

  public void pack()
  { super.pack();
    // Width stays 450 after packing, so showing or hiding the log changes only the height.
    setSize(450,getHeight());
    validate(); repaint();
   }

  public void open(Project project, ProgressListener listener)
  { if(later(() -> open(project,listener))) return;
    // The listener hears back only through finish, via done().
    callback=listener;
    setTitle(UiStrings.values[3]+" "+project.toString());
    listModel.clear();
    buttonBar.setButtonsEnabled(true);
    busyBar.setIndeterminate(true); busyBar.setStringPainted(false);
    statusLabel.setText(UiStrings.values[4]);
    buttonBar.setStatus(StatusStrings.values[8]);
    resetProgress();
    // The first primary action asks the run to stop; a second one, while still running, closes.
    stopping=false; running=true;
    cancelButton.setEnabled(true);
    // Only finish re-enables the menu; the main window is also re-enabled by the cancel button.
    AppServices.projectManager.menu.setEnabled(false);
    AppContext.mainWindow.setEnabled(false);
    show();
   }

  private void finish()
  { AppServices.projectManager.menu.setEnabled(true);
    AppContext.mainWindow.setEnabled(true);
    setVisible(false); if(callback!=null) callback.done();
   }

  public void setProgressText(String text)
  { if(later(() -> setProgressText(text))) return;
    // Each new text restarts the bar at 0.
    progressBar.setValue(0);
    progressBar.setString(text);
   }

  public void setProgressValue(int value)
  { if(later(() -> setProgressValue(value))) return;
    progressBar.setValue(value); }

  public void resetProgress()
  { if(later(() -> resetProgress())) return;
    progressBar.setValue(0); progressBar.setString(""); }

  /* Events */
  public void actionPerformed(ActionEvent actionEvent)
  { if(actionEvent.getSource().equals(detailsToggle))
    { listScroll.setVisible(detailsToggle.isSelected()); pack(); }
    else if(actionEvent.getSource().equals(cancelButton))
    { AppServices.uploadControl.requestStop();
      AppContext.mainWindow.setEnabled(true);
      AppContext.dialogs.unregister(this);
      setVisible(false);
     }
    else onPrimaryAction();
   }

  /**
   * Running and not yet stopping asks the job held by the upload control to stop. Running and
   * stopping disables the buttons and finishes. Not running just finishes.
   */
  private void onPrimaryAction()
  { if(running)
    { if(!stopping)
      { stopping=true;
        AppServices.uploadControl.requestStop();
        // The busy bar shows the stopping text in place of its animation.
        busyBar.setIndeterminate(false);
        busyBar.setStringPainted(true);
        busyBar.setString(UiStrings.values[7]);
       }
      else
      { buttonBar.setButtonsEnabled(false); finish(); }
     }
    else finish();
   }

  /* Completion callbacks */
  public void endRun(boolean result)
  { if(later(() -> endRun(result))) return;
    // Cancel stays disabled from here until the next open.
    cancelButton.setEnabled(false);
    statusLabel.setText(UiStrings.values[result?5:6]);
    busyBar.setIndeterminate(false);
    buttonBar.setStatus(StatusStrings.values[9]);
    running=false;
    // A dialog hidden by the cancel button is registered and shown again so the result is seen;
    // showDialog disables the main window.
    if(!isVisible())
    { AppContext.dialogs.register(this); showDialog(); }
   }

  public void appendMessage(Object message)
  { if(later(() -> appendMessage(message))) return;
    if(message instanceof ResultMessage)
    { ResultMessage resultMessage=(ResultMessage)message;
      Color messageColor=resultMessage.isSuccess()?Color.blue:Color.red;
      // \r becomes \n and StringTokenizer skips empty tokens, so CRLF and blank lines add no empty
      // rows; each line gets its own entry.
      StringTokenizer tokenizer=
        new StringTokenizer(resultMessage.text.replaceAll("\r","\n"),"\n");
      while(tokenizer.hasMoreTokens())
        listModel.addElement(
          new MessageItem(" << "+tokenizer.nextToken(),messageColor));
     }
    else if(message instanceof ErrorMessage)
    { ErrorMessage errorMessage=(ErrorMessage)message;
      listModel.addElement(new MessageItem(" -- "+errorMessage.text,Color.red));
     }
    else
    { String text=message.toString();
      if(text.startsWith("PASS"))
      { StringBuffer textBuffer=new StringBuffer("PASS ");
        for(int i=0;i<(text.length()-5);i++) textBuffer.append("*");
        text=textBuffer.toString();
       }
      listModel.addElement(new MessageItem(" >> "+text,Color.black));
     }
    int lastIndex=listModel.getSize()-1;
    // Scrolls so the newest entry is visible.
    listScroll.getViewport().scrollRectToVisible(
      messageList.getCellBounds(lastIndex,lastIndex));
    messageList.repaint();
   }

  /* interface LogSink */
  public Icon getIcon()
  { return(AppServices.materialLoader.loadIcon("create.gif")); }

  public String getDialogTitle()
  { return(UiStrings.values[3]); }

  public void showDialog()
  { AppContext.mainWindow.setEnabled(false); setVisible(true); }

public final static void onWindowClose(ProgressLogDialog progressDialog)
{
	progressDialog.onPrimaryAction();
}

}
