package unnamed;

/**
 * Verlauf des laufenden Hochladens: hält den Auftrag, den der Fortschrittsdialog steuert.
 */
public final class HistoryManager
{ private FtpUploader job;

  public synchronized void setJob(FtpUploader job)
  { this.job=job; }

  /**
   * Erster Druck auf die Hauptschaltfläche während eines Laufs: der Auftrag hält nach der
   * laufenden Datei an und meldet sein Ende wie sonst über endRun.
   */
  public synchronized void start()
  { if(job!=null) job.stop(); }
}
