package unnamed;

/**
 * Bearbeitungsschritt, um das Löschen eines Elements rückgängig zu machen.
 * 
 */
public final class DeleteEdit extends EditBase {

    /**
     * Konstruktor.
     * 
     * @param source
     *            Element
     */
    public DeleteEdit(final TreeItemSource source) {
        super(source);
    }

    /** {@inheritDoc} */
    public final void undo() {
        // The base step runs first. Undoing a delete puts the element back.
        super.undo();
        insert();
    }

    /** {@inheritDoc} */
    public final void redo() {
        // Redoing a delete removes the element again.
        super.redo();
        remove();
    }

    /** {@inheritDoc} */
    public final String getPresentationName() {
        return "DELETE"; //$NON-NLS-1$
    }

}
