package unnamed;

/**
 * Told by SitePublisher when a publication has ended, instead of the dialog that offers to open
 * the result.
 */
public interface PublishCallback {

  /** value is the progress (0 when the run has ended), running whether the run goes on. */
  void setProgress(int value, boolean running);
}
