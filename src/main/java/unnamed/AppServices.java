package unnamed;

/**
 * Dieser Layer vermittelt den Zugang zu Programm internen Diensten.
 * 
 */
public final class AppServices {

    /**
     * Kopier- und Einfügeverwaltung.
     */
    public static CopyPasteStore copyPasteStore;

    /**
     * Lade-Schicht für Elementmaterialien.
     */
    public static AssetLoader materialLoader;

    /**
     * Projektverwaltung.
     */
    public static ProjectManager projectManager;

    /**
     * Fabrik zur Erstellung und Laden von Seiten.
     */
    public static PageFactory pageFactory;

    /**
     * Exportwerkzeug.
     */
    public static Exporter exporter;

    /**
     * Ansichtseinstellungen.
     */
    public static ViewSettings viewSettings;

    /**
     * Druckwerkzeug.
     */
    public static Printer printer;

    /**
     * Liste zuletzt geöffneter Seiten.
     */
    public static RecentFiles recentFiles;

    /**
     * Speicherort für Schriftdaten.
     */
    public static FontCache fontCache;

    /**
     * Farbpalette.
     */
    public static ColorScheme colorScheme;

    /**
     * Rasterlinien-Dienst.
     */
    public static GridHelper gridHelper;

    /**
     * Zwischenablage.
     */
    public static Clipboard clipboard;

    /**
     * Verlaufsverwaltung.
     */
    public static HistoryManager historyManager;

    /**
     * Steuerelement zur Vergrößerung und Verkleinerung von Seiten.
     */
    public static ZoomControl zoomControl;

    /**
     * Dekoder / Kodierer für Bilder.
     */
    public static ImageCodec imageCodec;

    /**
     * Dekoder / Kodierer für Text.
     */
    public static TextCodec textCodec;

    /**
     * Geometrische Formen.
     */
    public static ShapeFactory shapeFactory;

    /**
     * Bearbeitungsverlaufsverwaltung.
     */
    public static UndoManager undoManager;

}
