package unnamed;

/**
 * Wird gerufen, wenn der Benutzer den Fortschrittsdialog nach einem Lauf schließt.
 */
public interface ProgressListener
{ public void done();
}
