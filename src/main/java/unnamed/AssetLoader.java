package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class AssetLoader {

  /** Robot used to read pixel colors from the screen. */
  private Robot robot;

  private Hashtable imageCache;

  /** A flag that indicates the Java virtual machine is running under the Windows OS or not. */
  public boolean isWindows;
  private static boolean loaded;

  private static String imageDir = "gfx/";         // eine Verweis auf das images-Verzeichnis


  public AssetLoader() throws Exception {
    // This stays false until every section has loaded. Any exception on the way leaves it false
    // for isLoaded.
    loaded = false;

    //-- 1) Ermittlung des Betriebssystems
    isWindows = false;
    String os = System.getProperty("os.name").toLowerCase();
    // Only an OS name containing "windows" sets the flag; every other system counts as
    // non-Windows.
    if(os.indexOf("windows")>=0) this.isWindows=true;
    else if(os.indexOf("macintosh")>=0) isWindows=false;
    else if(os.indexOf("solaris")>=0) isWindows=false;
    else if(os.indexOf("sun os")>=0) isWindows=false;


    //-- 2) Neuen robot erzeugen
    this.robot = new Robot();
    this.imageCache = new Hashtable();


    //-- 3) Lade alle CPN-Strings und Icons
    MenuLabels.names = new String[25];
    MenuLabels.icons = new ImageIcon[25];
    MenuLabels.cursors = new Cursor[25];
    MenuLabels.dragActions = new ComponentDragAction[25];

    BufferedReader in = openSection("#start cpn");
    StringTokenizer st;
    // Each section must hold at least as many lines as the loop reads. Extra lines are ignored,
    // and too few end in a null line that makes the tokenizer throw.
    for(byte i=0; i<25; i++)
    {
      // StringTokenizer skips empty fields, so "a||b" gives two tokens, not three. A missing
      // second field throws NoSuchElementException.
      st = new StringTokenizer(in.readLine(), "|"); // im 1. String befindet sich der Name, 2. der Icon-String ...
      String label   = st.nextToken();
      ImageIcon icon = loadIcon(st.nextToken());
      MenuLabels.names[i] = label;
      MenuLabels.icons[i] = icon;
      // A drag action is created only when a third field is present; otherwise that slot stays
      // null.
      if(st.hasMoreTokens()) MenuLabels.dragActions[i] = new ComponentDragAction(label, icon, st.nextToken(), i);
    }
    in.close();



    //-- 4) Lade alle Strings und icons zum Menüeintrag layer menu:
    ButtonLayerStrings.labels = new String[4];
    ButtonLayerStrings.icons = new Icon[4];

    in = openSection("#start button layer");
    for(byte i=0; i<4; i++){
      st = new StringTokenizer(in.readLine(), "|");
      String label   = st.nextToken();
      Icon   icon    = loadIcon(st.nextToken());
      ButtonLayerStrings.labels[i] = label;
      ButtonLayerStrings.icons[i] = icon;
    }
    in.close();

    //-- 5) Lade alle Strings zum Menü Tool:
    ToolContainerStrings.names = new String[11];
    in = openSection("#start toolcontainer names");
    for(int i=0; i<11; i++) ToolContainerStrings.names[i] = in.readLine();
    in.close();


    //-- Lade alle Strings zum Chooser:
    ChooserStrings.labels = new String[10];
    in = openSection("#start chooser names");
    for(int i=0; i<10; i++) ChooserStrings.labels[i] = in.readLine();
    in.close();

    //-- 6) Lade alle Strings zum Menü Color Mixer:
    ColorMixerStrings.labels = new String[17];
    in = openSection("#start colormixer");
    for(int i=0; i<17; i++) ColorMixerStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü CompCatalogue
    CatalogueStrings.labels = new String[32];
    in = openSection("#start catalogue");
    for(int i=0; i<32; i++) CatalogueStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü File-Catalogue
    FileFilterStrings.labels = new String[3];
    in = openSection("#start file catalogue filter");
    for(int i=0; i<3; i++) FileFilterStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zur Projektverwaltung:
    ProjectManagementStrings.labels = new String[15];
    in = openSection("#start projectmanagement");
    for(int i=0; i<15; i++) ProjectManagementStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum PropertyPanel:
    PropertyPanelStrings.labels = new String[135];
    in = openSection("#start propertypanel");
    for(int i=0; i<135; i++) PropertyPanelStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü Font Panel:
    FontPanelStrings.labels = new String[10];
    in = openSection("#start fontpanel");
    for(int i=0; i<10; i++) FontPanelStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü für gemeinsames anordnen von Komponenten:
    ArrangeStrings.labels = new String[20];
    in = openSection("#start arrange");
    for(int i=0; i<20; i++) ArrangeStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü für Cpn-Align Aktionen:
    CpnAlignStrings.labels = new String[4];
    in = openSection("#start cpn align");
    for(int i=0; i<4; i++) CpnAlignStrings.labels[i] = in.readLine();
    in.close();


    //-- Lade alle Strings zum Template Panel:
    TemplatePanelStrings.labels = new String[10];
    in = openSection("#start templatepanel");
    for(int i=0; i<10; i++) TemplatePanelStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü Seitendesign:
    PagePanelStrings.labels = new String[15];
    in = openSection("#start pagepanel");
    for(int i=0; i<15; i++) PagePanelStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Cpn Popup:
    CpnPopupStrings.labels = new String[30];
    in = openSection("#start popup cpn");
    for(int i=0; i<30; i++) CpnPopupStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings zum Menü Mode:
    ModeStrings.labels = new String[18];
    in = openSection("#start mode");
    for(int i=0; i<18; i++) ModeStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings für Informationsmeldungen
    DemoNotice.titles   = new String[24];
    DemoNotice.messages = new String[24];
    in = openSection("#start msg");
    for(int i=0; i<24; i++) {
        st = new StringTokenizer(in.readLine(), "|");
        DemoNotice.titles[i]  = st.nextToken();
        DemoNotice.messages[i] = st.nextToken();
    }
    in.close();

    //-- Lade alle Strings zum Menü Project Properties
    Strings.labels = new String[69];
    in = openSection("#start project props");
    for(byte i=0; i<69; i++) Strings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle standard prop Strings
    PropStrings.names = new String[97]; // property names
    PropStrings.xmlNames = new String[97]; // corresponding XML names
    in = openSection("#start prop");
    // The counter is a byte, so a section longer than 127 entries would wrap it to -128 and fail
    // with an index error. Use int if a count grows past that.
    for(byte i=0; i<97; i++) {
        st = new StringTokenizer(in.readLine(), "|");
        PropStrings.names[i]  = st.nextToken();
        PropStrings.xmlNames[i] = st.nextToken();
    }
    in.close();

    //-- Lade eingebaute Proptab Labels
    PropGroupStrings.labels = new String[14];
    in = openSection("#start prop group");
    for(int i=0; i<14; i++) PropGroupStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade eingebaute Border Type Strings
    BorderTypeStrings.labels = new String[5];
    in = openSection("#start border type");
    for(int i=0; i<5; i++) BorderTypeStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade Link Arten
    LinkTypeStrings.labels = new String[10];
    LinkTypeStrings.values = new String[10];
    in = openSection("#start link type");
    // Each entry takes two consecutive lines, label first, then value, so this section holds 20
    // lines.
    for(int i=0; i<10; i++){ LinkTypeStrings.labels[i] = in.readLine(); LinkTypeStrings.values[i] = in.readLine(); }
    in.close();

    //-- Lade Alpha Condition
    AlphaConditionStrings.labels = new String[7];
    in = openSection("#start alpha condition");
    for(int i=0; i<7; i++) AlphaConditionStrings.labels[i] = in.readLine();
    in.close();

    //- Lade Hintergrundarten
    BackgroundTypeStrings.labels = new String[BackgroundTypeStrings.COUNT];
    in = openSection("#start background type");
    for(int i=0; i<BackgroundTypeStrings.COUNT; i++) BackgroundTypeStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade Align Strings für Gradient Paint Dialog
    GradientAlignStrings.labels = new String[6];
    in = openSection("#start gradientfill align");
    for(int i=0; i<6; i++){ GradientAlignStrings.labels[i] = in.readLine(); }
    in.close();

    //-- Lade ScrollPane Design Labels
    ScrollPaneTargetStrings.labels = new String[2];
    in = openSection("#start scrollpane design target");
    for(int i=0; i<2; i++) ScrollPaneTargetStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade Text Align Strings:
    TextAlignStrings.labels = new String[4];
    in = openSection("#start text align");
    for(int i=0; i<4; i++) TextAlignStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade Texture Strings:
    TextureOptionStrings.labels = new String[3];
    in = openSection("#start texture option");
    for(int i=0; i<3; i++) TextureOptionStrings.labels[i] = in.readLine();
    in.close();


    //-- Array der Namen bestimmter ID(s) von cxactions laden
    CxActionTypeStrings.labels = new String[9];
    CxActionTypeStrings.values = new String[9];
    in = openSection("#start cxaction types");
    // Two lines per entry, label then value, 18 lines in all.
    for(int i=0; i<9; i++) { CxActionTypeStrings.labels[i] = in.readLine(); CxActionTypeStrings.values[i] = in.readLine(); }
    in.close();

    //-- Strings für Visisbility change laden:
    VisChangeStrings.labels = new String[3];
    in   = openSection("#start vis change");
    for(int i=0; i<3; i++) VisChangeStrings.labels[i] = in.readLine();
    in.close();

    //-- Strings für step-type laden:
    StepTypeStrings.labels = new String[2];
    in   = openSection("#start step type");
    for(int i=0; i<2; i++) StepTypeStrings.labels[i] = in.readLine();
    in.close();

    //-- Labels für propchange laden:
    PropChangeStrings.labels = new String[8];
    in   = openSection("#start propchange");
    for(int i=0; i<8; i++) PropChangeStrings.labels[i] = in.readLine();
    in.close();


    //-- Strings für cxaction events laden
    CxActionEventStrings.labels = new String[15];
    in   = openSection("#start cxaction events");
    for(int i=0; i<15; i++) CxActionEventStrings.labels[i] = in.readLine();
    in.close();

    //-- Strings des Aktionsdialogs:
    ActionDialogStrings.labels = new String[41];
    in   = openSection("#start action dialog");
    for(int i=0; i<41; i++) ActionDialogStrings.labels[i] = in.readLine();
    in.close();

    //-- Parser Strings:
    ParserStrings.labels = new String[31];
    in   = openSection("#start parser");
    for(int i=0; i<31; i++) ParserStrings.labels[i] = in.readLine();
    in.close();


    //- Dia Switcher
    DiaSwitcherStrings.labels = new String[2];
    in   = openSection("#start dia switcher");
    for(int i=0; i<2; i++) DiaSwitcherStrings.labels[i] = in.readLine();
    in.close();

    //-- Layer-Switcher
    LayerSwitcherStrings.labels = new String[10];
    in   = openSection("#start layer switcher");
    for(int i=0; i<10; i++) LayerSwitcherStrings.labels[i] = in.readLine();
    in.close();

    //-- Form-Assist
    FormAssistStrings.labels = new String[14];
    in   = openSection("#start form assist");
    for(int i=0; i<14; i++) FormAssistStrings.labels[i] = in.readLine();
    in.close();

    //-- L&F Frame
    LafStrings.labels = new String[25];
    in   = openSection("#start laf");
    for(int i=0; i<25; i++) LafStrings.labels[i] = in.readLine();
    in.close();

    //-- Preferences
    PrefsStrings.labels = new String[54];
    in   = openSection("#start prefs");
    for(int i=0; i<54; i++) PrefsStrings.labels[i] = in.readLine();
    in.close();

    //-- Help Strings
    HelpStrings.labels = new String[26];
    in   = openSection("#start help");
    for(int i=0; i<26; i++) HelpStrings.labels[i] = in.readLine();
    in.close();

    //-- Image Editor
    ImageEditorStrings.labels = new String[50];
    in   = openSection("#start imgeditor");
    for(int i=0; i<50; i++) ImageEditorStrings.labels[i] = in.readLine();
    in.close();

    //-- Registrierung
    RegisterStrings.labels = new String[32];
    in   = openSection("#start register");
    for(int i=0; i<32; i++) RegisterStrings.labels[i] = in.readLine();
    in.close();

    //-- Pattern
    PatternStrings.labels = new String[4];
    in   = openSection("#start pattern");
    for(int i=0; i<4; i++) PatternStrings.labels[i] = in.readLine();
    in.close();

    //-- ProjectAssist
    StringTable.texts = new String[57];
    in   = openSection("#start project assist");
    for(int i=0; i<57; i++) StringTable.texts[i] = in.readLine();
    in.close();

    //- vnc
    VncStrings.labels = new String[22];
    in   = openSection("#start vnc");
    for(int i=0; i<22; i++) VncStrings.labels[i] = in.readLine();
    in.close();

    //- chat
    ChatStrings.labels = new String[16];
    in   = openSection("#start chat");
    for(int i=0; i<16; i++) ChatStrings.labels[i] = in.readLine();
    in.close();

    //- Style Panel
    StylePanelStrings.labels = new String[3];
    in   = openSection("#start stylepanel");
    for(int i=0; i<3; i++) StylePanelStrings.labels[i] = in.readLine();
    in.close();

    //-- Lade alle Strings und icons zum Menüeintrag Docking-View
    DockStateStrings.labels = new String[9];
    DockStateStrings.icons = new Icon[9];

    in = openSection("#start dock state");
    for(byte i=0; i<9; i++)
    {
      st = new StringTokenizer(in.readLine(), "|");

      String label   = st.nextToken();
      Icon   icon    = loadIcon(st.nextToken());
      DockStateStrings.labels[i] = label;
      DockStateStrings.icons[i] = icon;
    }
    in.close();

    //-- Menü
    MenuStrings.labels = new String[10];
    MenuStrings.mnemonics = new char[10];
    in = openSection("#start menu");
    for(byte i=0; i<10; i++)
    {
      st = new StringTokenizer(in.readLine(), "|");     // im 1. String befindet sich der Name und 2. der char für das Mnemonic
      MenuStrings.labels[i] = st.nextToken();
      // Only the first character of the second field is used as the mnemonic.
      MenuStrings.mnemonics[i] = st.nextToken().charAt(0);               // Char extrahieren
    }
    in.close();

    //-- Shop
    ShopStrings.labels = new String[31];
    in = openSection("#start shop");
    for(byte i=0; i<31; i++) ShopStrings.labels[i] = in.readLine();
    in.close();

    //-- shop actions
    ShopActionTypeStrings.labels = new String[4];
    in = openSection("#start shop action type");
    for(int i=0; i<4; i++) ShopActionTypeStrings.labels[i] = in.readLine();
    in.close();

    //-- bgt attachment scrolled
    BgAttachmentStrings.labels = new String[2];
    BgAttachmentStrings.cssValues = new String[2];
    in = openSection("#start bgt attachment");
    for(byte i=0; i<2; i++)
    {
      st = new StringTokenizer(in.readLine(), "|");
      BgAttachmentStrings.labels[i] = st.nextToken();
      BgAttachmentStrings.cssValues[i] = st.nextToken(); // the CSS value
    }
    in.close();

    //-- bgt position
    BgPositionStrings.labels = new String[5];
    BgPositionStrings.cssValues = new String[5];
    in = openSection("#start bgt position");
    for(byte i=0; i<5; i++)
    {
      st = new StringTokenizer(in.readLine(), "|");
      BgPositionStrings.labels[i] = st.nextToken();
      BgPositionStrings.cssValues[i] = st.nextToken(); // the CSS value
    }
    in.close();

    //-- bgt repeat
    BgRepeatStrings.labels = new String[4];
    BgRepeatStrings.cssValues = new String[4];
    in = openSection("#start bgt repeat");
    for(byte i=0; i<4; i++)
    {
      st = new StringTokenizer(in.readLine(), "|");
      BgRepeatStrings.labels[i] = st.nextToken();
      BgRepeatStrings.cssValues[i] = st.nextToken(); // the CSS value
    }
    in.close();

    loaded = true;
}


public final static boolean isLoaded(){ return loaded; }



/**
 * @param resource the image files name relative to its base directory.
 */
public final ImageIcon loadIcon(String resource) {
  try {
    // Any failure yields null rather than an exception, so callers must check the result.
    return new ImageIcon(loadImage(resource));
  }
  catch(Exception ex) {
  }
  return null;
}

public final static ImageIcon loadIconFromArchive(String resource){
    try{
    // This bypasses the instance cache, so each call decodes the image again.
    InputStream is  = openArchiveEntry(AssetLoader.imageDir+resource);
    byte[] bytes    = readAll(is);
    is.close();
    Image image     = Toolkit.getDefaultToolkit().createImage(bytes);
    return new ImageIcon(image);
    }
    catch(Exception ex){
    }
    return null;
 }


/**
 * @param resource the image file name relative to its base directory.
 */
public final Image loadImage(String resource) {
  Image image = null;
  try {
    if(imageCache.containsKey(resource)) {
      image = (Image)imageCache.get(resource);
    }
    else {
      // Only images that load successfully are cached, keyed by the name without the gfx/ prefix.
      // A failed load is retried on the next call.
      InputStream is = openArchiveEntry(AssetLoader.imageDir+resource);
      byte[] bytes = readAll(is);
      is.close();
      // Toolkit images decode asynchronously, so width and height may still be -1 right after
      // this. loadCompatibleImage waits for them.
      image = Toolkit.getDefaultToolkit().createImage(bytes);
      imageCache.put(resource, image);
    }
  }
  catch(Exception ex) {
    return null;
  }
  return image;
}

/**
 * Loads an image and copies it into a translucent BufferedImage compatible with the screen.
 * @param resource the image file name relative to its base directory.
 * @return the buffered image, or null on failure
 */
public final BufferedImage loadCompatibleImage(String resource) {
  try {
    Image image = loadImage(resource);
    MediaTracker tracker = new MediaTracker(AppContext.mainWindow);
    tracker.addImage(image, 0);
    // Blocks until the image has decoded, so getWidth and getHeight below return real sizes.
    tracker.waitForID(0);

    BufferedImage bimage = AppContext.mainWindow.graphicsConfig.createCompatibleImage(
        image.getWidth(null), image.getHeight(null), Transparency.TRANSLUCENT
    );

    // Render the image onto the Buffered image
    Graphics g = bimage.getGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();

    return bimage;
  }
  catch(Exception ex) { ex.printStackTrace(); } //try...catch
  return null;
}



/**
 * Load a file into a byte array.
 */
public final byte[] loadBytes(String path) {
  byte buffer[];
  try {
    // The path is taken relative to the gfx/ directory, as it is for images.
    InputStream is = openArchiveEntry(AssetLoader.imageDir+path);
    buffer = readAll(is);
    is.close();
    return buffer;
  }
  catch(Exception ex) { ex.printStackTrace(); }
  return null;
}

/**
 * Lädt ein gespeichertes Projekt aus der Datei in das Projekt target.
 */
public final void load(File source, Project target, boolean makeCurrent) throws IOException {
  ProjectFile.read(source, target, makeCurrent);
}

/**
 * Decodes an image of an arbitrary format.
 */
public final Image decodeImage(byte buffer[]) {
  try {
    ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
    // ImageIO.read returns null for formats it has no reader for; that falls through to the
    // BitmapFile decoder.
    BufferedImage image = ImageIO.read(stream);
    if(image!=null) return image;
  }
  catch(Exception ex) { ex.printStackTrace(); }

  try {
    BitmapFile wbitmap = new BitmapFile(buffer);
    // Only the first frame is used.
    BitmapFrame wframe = (BitmapFrame) wbitmap.frames.get(0);
    Image image = wframe.getImage();
    if(image!=null) return image;
  }
  catch(Exception ex) { ex.printStackTrace(); }

  // Reached only when both decoders fail.
  return null;
}

/**
 *  Loads a cursor image from the archive.
 */
public final Cursor loadCursor(String name, int hotX, int hotY, boolean crosshairFallback) {
  try {
    // Windows cursors load the .gif file and all other systems the .png.
    Image image = loadImage(name+(isWindows?".gif":".png"));
    return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(hotX, hotY), name);
  }
  catch(Exception ex) {
    // On failure the caller chooses between a crosshair and the platform default cursor.
    if(crosshairFallback) {
      return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }
    return Cursor.getDefaultCursor();
  }
}



/**
 * Gets the color of the screen at a point within a component.
 */
public final Color getScreenColor(Point p, Component c) {
  // Translate to screen coordinates ...
  SwingUtilities.convertPointToScreen(p, c);
  // ... and get the color at that point.
  return robot.getPixelColor(p.x, p.y);
}


/**
 * Opens the strings file and skips forward to the line that equals the given section header.
 */
public final BufferedReader openSection(String section) throws IOException {
  BufferedReader br;

  // Each call reopens the strings file from the start, so sections can be read in any order.
  // Reading resumes on the line right after the header.
  br = openEntryReader(AppState.getStringsFile());


  String s = null;
  // The header must match a whole line exactly. If it is missing, readLine returns null at end of
  // file and equals throws a NullPointerException, so a renamed section aborts the constructor.
  while( !(s = br.readLine()).equals(section)) {}

  return br;
}

//==================================================================================================================
public final static InputStream openArchiveEntry(String path) throws IOException{
    // The archive path is relative to the working directory, so the program must start from the
    // folder that contains data.
    try (ZipFile zipFile = new ZipFile(new File("data", "core.dat"))) {
      ZipEntry ze = new ZipEntry(path);
      // ZipFile looks the entry up by name and returns null when it is absent, which readAll then
      // hits as a NullPointerException. The entry is read whole so the archive is closed here.
      return new ByteArrayInputStream(readAll(zipFile.getInputStream(ze)));
    }
}

/**
 * Opens a text file from the data archive.
*/
public final BufferedReader openEntryReader(String path) throws IOException {
  // The strings file is decoded as ISO-8859-1, so it must be stored in that encoding.
  return new BufferedReader(new InputStreamReader(openArchiveEntry(path), "ISO-8859-1"));
}


/**
 * returns true if flavor in a list of flavors is contained.
*/
public final boolean containsFlavor(String humanReadableString, List flavors) {
  for(int i=0; i<flavors.size(); i++) {
    DataFlavor df = (DataFlavor)flavors.get(i);
    // This matches on the human-presentable name, not the MIME type, and the comparison is
    // case-sensitive.
    if(df.getHumanPresentableName().equals(humanReadableString)) return true;
  }
  return false;
}


// ##########################################################################################
//                            Code Validation
// ##########################################################################################

/**
 * Validates a registration code
 * @param code the code as a String of 14 characters starting with CXS- or CXP-
 * @return True, if the code is valid.
 */
public final boolean isValidCode(String code){
  boolean ret = false;

  if(code!=null && code.length()==14) {
    if(code.startsWith("CXS-") || code.startsWith("CXP-"))  // es muss mit 'CXS-' oder 'CXP-' beginnen
    {
      try {
        byte[] n_code = new byte[10];               // hier wird der Code numerisch gehalten
        byte code_sum = 0;                          // Code Checksumme

        // Character 4 must be a single digit. A sign or any other character throws
        // NumberFormatException, so n_code[0] is always 0..9 and one of the switch cases always
        // sets alphabet.
        n_code[0] = Byte.parseByte(new StringBuffer().append(code.charAt(4)).toString());   // parse first char (digit 0-9)
        int lower_index=1, upper_index=5;           // Stellen 1 bis 9 liegen ab Zeichen 5
      // parse den hex code:
      List alphabet = null;
      switch(n_code[0]){
        case 0:
            alphabet = Arrays.asList(new String[]{"A","1","3","0","B","C","2","4","5","9"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 1:
            alphabet = Arrays.asList(new String[]{"9","8","A","6","5","E","F","3","2","4"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 2:
            alphabet = Arrays.asList(new String[]{"B","C","D","2","4","3","A","5","8","6"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 3:
            alphabet = Arrays.asList(new String[]{"5","6","8","B","C","1","A","4","9","F"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 4:
            alphabet = Arrays.asList(new String[]{"F","2","A","3","6","C","D","1","9","7"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 5:
            alphabet = Arrays.asList(new String[]{"7","6","A","1","2","3","4","5","B","9"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 6:
            alphabet = Arrays.asList(new String[]{"8","C","3","6","5","A","D","E","B","F"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 7:
            alphabet = Arrays.asList(new String[]{"A","8","C","2","E","1","7","9","0","F"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 8:
            alphabet = Arrays.asList(new String[]{"4","3","C","1","2","7","8","9","A","B"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
        case 9:
            alphabet = Arrays.asList(new String[]{"1","0","4","3","B","8","C","A","2","F"}); // lege index 0,1,2,3,4,5,6,7,8,9 fest
            break;
      } // switch-case n_code

      // berechne code_sum:
      for(int i=lower_index; i<=upper_index+4; i++){
          // indexOf is -1 for a character not in the chosen alphabet, which rejects the code
          // below.
          n_code[i] = (byte)alphabet.indexOf(new StringBuffer().append(code.charAt(i+4)).toString()); // nimm rest der Buchstaben (durch die Indexderung sind Ziffern)
          if(n_code[i]<0) {
          return false; // es muss beim An- Durchprobieren immer was >=0 rauskommen wenn nicht hat sich der User verschrieben
          }
          // Even positions are doubled before their digit sum is taken, e.g. 7 gives 14, which
          // counts as 5.
          int direction = (i%2)==0?2:1; // alternate im 2er Rhythmus
          // Each term is at most 9, so nine terms stay at or below 81 and the byte cannot
          // overflow.
          code_sum += digitSum(n_code[i]*direction);
      }
      String sX = (new StringBuffer()).append(code_sum).toString();
      // This check digit is 10 minus the last decimal digit of the sum, e.g. a sum of 23 gives 7.
      // A sum ending in 0 gives 10, which the next line maps to 0.
      code_sum  = (byte)(10 - Byte.parseByte(sX.substring(sX.length()-1)));
      if(code_sum==10) code_sum = 0;

      // CHECK VERFICATION KEY A: Stelle 0 muss die Prüfziffer der Quersummen sein
      if(n_code[0]!=code_sum) return false;


      // CHECK VERFICATION KEY B: Summe der Stellen 2, 3 und 7 muss 11 oder 13 sein
      if( n_code[2]+n_code[3]+n_code[7] != 11 ) {
          if( n_code[2]+n_code[3]+n_code[7] != 13 ) return false;
      }


      // CHECK VERFICATION KEY C: Stelle 1 minus Stelle 9 muss Stelle 5 ergeben
      if( (n_code[1]-n_code[9]) != n_code[5]) return false;


      // CHECK VERFICATION KEY D: Stelle 6 plus Stelle 8 darf Stelle 4 nicht übersteigen, Stelle 4 muss das Doppelte von Stelle 5 sein
      if( (n_code[6]+n_code[8]) > n_code[4]) return false;
      if( n_code[4] != (n_code[5]*2)) return false;

      } catch ( NumberFormatException nfe ) { return false; } // parse error = code invalid
    } else return false; //if CXP-,CXS-
    // This is reached only when every check above has passed. Codes that are null or not 14
    // characters long leave ret false.
    ret = true;
  }

  // ret code validation
  return ret;
}


/**
 * Berechnet die Quersumme einer Zahl.
 */
private int digitSum(int aNumber){
  int ret=0;
  // Zero and negative numbers give 0. Callers here only pass 0..18.
  while ( aNumber > 0 ) {
    ret = ret + ( aNumber % 10 );
    aNumber = aNumber / 10;
  }
  return ret;
}




// ##########################################################################################
//                            Check Plugin installed?
// ##########################################################################################

/**
 * Versucht an Hand der plugins.dat herauszufinden, ob ein bestimmtes Plugin installiert ist,
 * d.h. ob Name und Dateigröße mit einem Eintrag übereinstimmen.
 */
public final static boolean isPluginInstalled(String name){
   boolean ret = false;
   // Both the file on disk and the entries in plugins.dat use the full file name with this suffix.
   name = name+".xpage_plugin";
   try{
     File plugin = new File("plugins", name);
     if(plugin.exists()){
       long fsize = plugin.length();
       File dat   = new File("plugins", "plugins.dat");
       // plugins.dat is gzip-compressed. It holds an int count, then pairs of a UTF name and a
       // long size.
       DataInputStream dis = new DataInputStream(new GZIPInputStream(new FileInputStream(dat)));

        String tmp = "";
        int anzahl = dis.readInt();
        for(int i=0; i<anzahl; i++){
           tmp = dis.readUTF();    // im tmp String ist der plugin name
           long size = dis.readLong(); // es folgt nun seine gr(ö)sze
           // A plugin counts as installed only if both the name and the byte length match an
           // entry.
           if( name.equals(tmp) && (fsize==size) ) {
             ret = true;
             break;
           }
        } // for
     dis.close();
     } // if plugin exists
   } catch (Exception e){}

   // A missing plugin, a missing or corrupt plugins.dat, or any read error all yield false.
   return ret;
}



// ##########################################################################################
//                            Read stream into byte array
// ##########################################################################################

/**
 * Just reads all from an input stream into an byte array
 * @param is the InputStream to read in.
 * @return a byte array
 */
public final static byte[] readAll(InputStream is) throws IOException {
  class BufferedByteOutStream
  {
    private byte[] data = new byte[1024];
    private int size = 0;

    final void append(byte[] buffer, int len) {
      // This grows a step early with >=. The new size is (old + len) * 2, e.g. 1024 bytes held
      // plus a 1024-byte read gives 4096.
      if((size+len)>=data.length) {
        byte[] b2 = new byte[ (data.length + len)*2 ];
        System.arraycopy(data, 0, b2, 0, size);
        data = b2;
      }
      System.arraycopy(buffer, 0, data, size, len);
      size+= len;
    }

    /**
     * Returns a trimmed copy holding exactly size bytes.
     */
    final byte[] toByteArray() {
      byte b2[] = new byte[size];
      System.arraycopy(data, 0, b2, 0, size);
      return b2;
    }
  }

  BufferedByteOutStream out = new BufferedByteOutStream();

  byte buffer[] = new byte[1024];
  int  len;

  len = is.read(buffer);
  // Read until end of stream (-1). A zero-length read appends nothing. The caller still owns the
  // stream and closes it.
  while(len >= 0) {
    out.append(buffer, len);
    len = is.read(buffer);
  }
  return out.toByteArray();
}


};
