package unnamed;

/**
 * Steuerung des laufenden Hochladens: hält den Auftrag, den der Fortschrittsdialog steuert.
 */
public final class UploadControl
{ private FtpUploader job;

  public synchronized void setJob(FtpUploader job)
  { this.job=job; }

  /**
   * Erster Druck auf die Hauptschaltfläche während eines Laufs: der Auftrag hält nach der
   * laufenden Datei an und meldet sein Ende wie sonst über endRun.
   */
  public synchronized void requestStop()
  { if(job!=null) job.stop(); }
}
