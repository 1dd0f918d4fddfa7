package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * "Hochladen": veröffentlicht das aktuelle Projekt in seinen Ordner "upload" und lädt diesen per
 * FTP auf den Server des Projekts (project.site). Der Zugang wird einmal eingegeben und mit dem
 * Projekt gespeichert; danach steht er schon im Formular und wird nur bestätigt oder geändert.
 */
public final class UploadAction extends BaseAction implements PublishCallback, ProgressListener
{ private Project project;
  private File folder;

  public UploadAction(String title, Icon icon, String toolTip)
  { super(title,icon,toolTip); }

  public void actionPerformed(ActionEvent e)
  { Project p=Settings.currentProject();
    if(p==null || p.folder==null)
    { JOptionPane.showMessageDialog(AppContext.mainWindow,"Es ist kein gespeichertes Projekt geöffnet.",
        "Hochladen",JOptionPane.INFORMATION_MESSAGE);
      return;
     }
    if(!askServer(p)) return;
    // SitePublisher liest das Projekt aus seiner Datei neu: erst speichern, damit Zugang und Änderungen bleiben.
    if(!p.confirmSave(true,true)) return;
    ProjectSaver.save(AppContext.mainWindow);
    project=p;
    folder=new File(p.folder,"upload");
    new SitePublisher(p,folder,false,p.info.startIndex,this).start();
   }

  /** Formular für Server, Port, Benutzer, Passwort, Verzeichnis und Adresse; false bei Abbruch. */
  static boolean askServer(Project p)
  { Server s=p.site;
    JTextField host=new JTextField(s!=null?s.host:"",20);
    JTextField port=new JTextField(s!=null?String.valueOf(s.port):"21");
    JTextField user=new JTextField(s!=null?s.user:"");
    JPasswordField password=new JPasswordField(s!=null?s.password:"");
    JTextField path=new JTextField(s!=null?s.path:"/");
    JTextField url=new JTextField(s!=null?s.url:"http://");
    JPanel form=new JPanel(new GridLayout(0,2,5,5));
    form.add(new JLabel("Server:")); form.add(host);
    form.add(new JLabel("Port:")); form.add(port);
    form.add(new JLabel("Benutzer:")); form.add(user);
    form.add(new JLabel("Passwort:")); form.add(password);
    form.add(new JLabel("Verzeichnis auf dem Server:")); form.add(path);
    form.add(new JLabel("Adresse der Website:")); form.add(url);
    while(true)
    { if(JOptionPane.showConfirmDialog(AppContext.mainWindow,form,"FTP-Zugang",JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE)!=JOptionPane.OK_OPTION) return(false);
      try
      { p.site=new Server(host.getText().trim(),Integer.parseInt(port.getText().trim()),user.getText().trim(),
          new String(password.getPassword()),path.getText().trim(),url.getText().trim());
        return(true);
       }
      catch(NumberFormatException ex)
      { JOptionPane.showMessageDialog(AppContext.mainWindow,"Der Port muss eine Zahl sein.","FTP-Zugang",
          JOptionPane.WARNING_MESSAGE);
       }
     }
   }

  /** Die Veröffentlichung ist fertig (auf ihrem Thread): jetzt hochladen. */
  public void setProgress(int value, boolean running)
  { if(running) return;
    FtpUploader uploader=new FtpUploader();
    AppServices.uploadControl.setJob(uploader);
    uploader.start(project,false,AppState.hasShop(),folder,project.site,project.site.path,this);
   }

  /** Der Benutzer hat den Hochladen-Dialog geschlossen. */
  public void done()
  { AppServices.uploadControl.setJob(null); }
}
