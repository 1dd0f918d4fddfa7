package unnamed;

/**
 * Empfänger der Ereignisse eines Projekts; wird Project.init übergeben.
 */
public final class EventSink {
}
