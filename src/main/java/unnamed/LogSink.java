package unnamed;

import javax.swing.Icon;

/**
 * Ziel der Meldungen eines Laufs (Befehle als String, Antworten als ResultMessage, Fehler als
 * ErrorMessage) und zugleich ein Dialog, den AppContext.dialogs wieder anzeigen kann.
 */
public interface LogSink
{ public void appendMessage(Object message);
  public Icon getIcon();
  public String getDialogTitle();
  public void showDialog();
}
