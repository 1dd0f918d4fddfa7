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
     * Bringt die Arbeitsfläche nach vorn.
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
     * Darstellungsqualität beim Zeichnen.
     */
    public static Printer printer;

    /**
     * Liste zuletzt geöffneter Seiten.
     */
    public static RecentFiles recentFiles;

    /**
     * Lesen und Vergleichen von Dateiinhalten.
     */
    public static FileTools fileTools;

    /**
     * Farbpalette.
     */
    public static ColorScheme colorScheme;

    /**
     * Rasterlinien-Dienst.
     */
    public static GridHelper gridHelper;

    /**
     * Schreiben der Seiten und Dateien für Vorschau, Veröffentlichung und Export.
     */
    public static SiteWriter siteWriter;

    /**
     * Der laufende Hochladeauftrag.
     */
    public static UploadControl uploadControl;

    /**
     * Steuerelement zur Vergrößerung und Verkleinerung von Seiten.
     */
    public static ZoomControl zoomControl;

    /**
     * Dekoder / Kodierer für Bilder.
     */
    public static ImageCodec imageCodec;

    /**
     * Hilfsdienste rund um Namen und Elemente.
     */
    public static TextCodec textCodec;

    /**
     * Anlegen von Seiten- und Fensterelementen.
     */
    public static ShapeFactory shapeFactory;

    /**
     * Register der Textformate.
     */
    public static TextFormats textFormats;

}
