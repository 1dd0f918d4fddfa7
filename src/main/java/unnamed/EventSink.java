package unnamed;

/**
 * Empfänger der Ereignisse eines Projekts; das Projekt hält ihn ab init.
 */
public final class EventSink {
}
