/*
 * A Swing panel that edits one project's skin: a background color, seven scrollbar colors, a
 * content alignment choice, and a background image, favicon and music clip held as byte arrays.
 * loadSkin binds a Project and copies its SkinSettings into the controls while listening is off.
 * After that, user edits flow back into the same SkinSettings object. Color edits arrive through
 * onColorChanged, the alignment through actionPerformed, and each inner panel handles its own open
 * and delete buttons. The inner panels reach the bound project through their outer field and the
 * static getProject, so none of them can refresh or handle a click before loadSkin has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the skin settings of the Project given to loadSkin and writes every change straight into
 * that object. project stays null until loadSkin runs, and the handlers and refresh methods
 * dereference it.
 */
public final class SkinPanel extends JPanel implements ColorPickerOwner, ActionListener 
{
  /**
   * The inner panels read this field only through the static getProject. Each of their refresh and
   * button handlers reads the current value, so a later loadSkin with another project redirects
   * all of them.
   */
  private Project        project;
  /**
   * Guards both onColorChanged and actionPerformed. loadSkin clears it while it pushes stored
   * values into the controls, so any callback those setters trigger does not write the same values
   * back or run before the controls are consistent.
   */
  private boolean        listening   = true;

  private BackgroundPanel backgroundPanel;
  /**
   * Each picker below is created with this panel as its owner. onColorChanged tells them apart by
   * comparing the picker it receives against these fields.
   */
  private ColorPicker    backgroundColor;
  private ColorPicker    faceColor;
  private ColorPicker    highlightColor;
  private ColorPicker    light3DColor;
  private ColorPicker    darkShadowColor;
  private ColorPicker    shadowColor;
  private ColorPicker    arrowColor;
  private ColorPicker    trackColor;

  /**
   * Holds the nine alignment labels in a fixed order that actionPerformed and loadSkin both rely
   * on.
   */
  private JComboBox      alignmentCombo;

  private FaviconPanel   faviconPanel;
  private MusicPanel     musicPanel;

  /**
   * Kept only so that BackgroundPanel can parent its preview dialog through getOwner.
   */
  private MainWindow     owner;

  /**
   * Builds and lays out every control, but binds no project and calls no refresh method, because
   * there are no settings to show yet.
   */
  public SkinPanel(MainWindow owner)
  {
    super(new BorderLayout());

    this.owner = owner;

    // Passing this as owner is what routes every picker change into onColorChanged.
    backgroundColor = new ColorPicker(this);
    faceColor = new ColorPicker(this);
    highlightColor = new ColorPicker(this);
    light3DColor = new ColorPicker(this);
    darkShadowColor = new ColorPicker(this);
    shadowColor = new ColorPicker(this);
    arrowColor = new ColorPicker(this);
    trackColor = new ColorPicker(this);

    // Each scrollbar part gets its text from Strings.labels (indices 30 to 36) and a small sample
    // image from the material loader.
    JLabel faceLabel = new JLabel(Strings.labels[30]);
    faceLabel.setIcon(AppServices.materialLoader.loadIcon("bs_face.jpg"));

    JLabel highlightLabel = new JLabel(Strings.labels[31]);
    highlightLabel.setIcon(AppServices.materialLoader.loadIcon("bs_highlight.jpg"));

    JLabel light3DLabel = new JLabel(Strings.labels[32]);
    light3DLabel.setIcon(AppServices.materialLoader.loadIcon("bs_3dlight.jpg"));

    JLabel darkShadowLabel = new JLabel(Strings.labels[33]);
    darkShadowLabel.setIcon(AppServices.materialLoader.loadIcon("bs_darkshadow.jpg"));

    JLabel shadowLabel = new JLabel(Strings.labels[34]);
    shadowLabel.setIcon(AppServices.materialLoader.loadIcon("bs_shadow.jpg"));

    JLabel arrowLabel = new JLabel(Strings.labels[35]);
    arrowLabel.setIcon(AppServices.materialLoader.loadIcon("bs_arrow.jpg"));

    JLabel trackLabel = new JLabel(Strings.labels[36]);
    trackLabel.setIcon(AppServices.materialLoader.loadIcon("bs_track.jpg"));

    // The order here defines the mapping: combo index i stands for label 38 + i, which is the
    // value actionPerformed stores.
    String[] alignmentNames = new String[] { Strings.labels[38],
        Strings.labels[39], Strings.labels[40],
        Strings.labels[41], Strings.labels[42],
        Strings.labels[43], Strings.labels[44],
        Strings.labels[45], Strings.labels[46] };
    alignmentCombo = new JComboBox(alignmentNames);
    // The listener is added after the combo's constructor has already selected its first item.
    // That initial selection therefore never reaches actionPerformed while project is still null.
    alignmentCombo.addActionListener(this);

    // Both inner panels capture SkinPanel.this in their constructors, so they have to be created
    // inside this constructor, after the outer instance exists.
    faviconPanel = new FaviconPanel();
    musicPanel = new MusicPanel();

    // A two-column grid inside a titled box, with the label and icon in column 1 and the matching
    // picker in column 2, one row per scrollbar part from 1 to 7.
    JPanel colorPanel = new JPanel(new GridBagLayout());
    colorPanel.setBorder(BorderFactory.createTitledBorder(Strings.labels[29]));

    // The one shared AppContext.constraints object is reused for every add. This works because
    // GridBagLayout stores its own copy of the constraints when a component is added, so each add
    // needs a fresh full set call in front of it.
    AppContext.constraints.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1,
        1, 1), 0, 0);
    colorPanel.add(faceLabel, AppContext.constraints);
    AppContext.constraints.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    colorPanel.add(faceColor, AppContext.constraints);

    AppContext.constraints.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1,
        1, 1), 0, 0);
    colorPanel.add(highlightLabel, AppContext.constraints);
    AppContext.constraints.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    colorPanel.add(highlightColor, AppContext.constraints);

    AppContext.constraints.set(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1,
        1, 1), 0, 0);
    colorPanel.add(light3DLabel, AppContext.constraints);
    AppContext.constraints.set(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(1, 1, 1, 1), 0, 0);
    colorPanel.add(light3DColor, AppContext.constraints);

    AppContext.constraints.set(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(darkShadowLabel, AppContext.constraints);
    AppContext.constraints.set(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(darkShadowColor, AppContext.constraints);

    AppContext.constraints.set(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(shadowLabel, AppContext.constraints);
    AppContext.constraints.set(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(shadowColor, AppContext.constraints);

    AppContext.constraints.set(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(arrowLabel, AppContext.constraints);
    AppContext.constraints.set(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(arrowColor, AppContext.constraints);

    AppContext.constraints.set(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(trackLabel, AppContext.constraints);
    AppContext.constraints.set(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    colorPanel.add(trackColor, AppContext.constraints);

    // Created here because interfacePanel places it in row 2 below.
    backgroundPanel = new BackgroundPanel();

    
    // Rows from top to bottom: 1 background color, 2 background image, 3 alignment label, 4 combo,
    // 5 scrollbar color box, 6 favicon, 7 music, and 8 an empty filler.
    JPanel interfacePanel = new JPanel(new GridBagLayout());
    interfacePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    AppContext.constraints.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    interfacePanel.add(new JLabel(Strings.labels[28]), AppContext.constraints);
    AppContext.constraints.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1),
        0, 0);
    interfacePanel.add(backgroundColor, AppContext.constraints);
    // A top inset of 10 instead of 1 adds a gap that separates each group from the row above.
    AppContext.constraints.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(new JLabel(Strings.labels[63]), AppContext.constraints);
    AppContext.constraints.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(backgroundPanel, AppContext.constraints);
    // The alignment label, the combo and the color box span both columns, so they are not squeezed
    // into the narrow label column.
    AppContext.constraints.set(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(new JLabel(Strings.labels[37]), AppContext.constraints);
    AppContext.constraints.set(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(alignmentCombo, AppContext.constraints);
    AppContext.constraints.set(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 1, 0, 1),
        0, 0);
    interfacePanel.add(colorPanel, AppContext.constraints);

    AppContext.constraints.set(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(new JLabel(Strings.labels[57]), AppContext.constraints);
    AppContext.constraints.set(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(faviconPanel, AppContext.constraints);
    AppContext.constraints.set(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(new JLabel(Strings.labels[62]), AppContext.constraints);
    AppContext.constraints.set(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 1, 1, 1), 0, 0);
    interfacePanel.add(musicPanel, AppContext.constraints);

    // The filler is the only cell with nonzero weights and BOTH fill. It absorbs all spare space,
    // which keeps the real rows packed against the top-left instead of being centered.
    AppContext.constraints.set(1, 8, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
        0, 0);
    interfacePanel.add(new JPanel(), AppContext.constraints);

    add(interfacePanel, BorderLayout.CENTER);
  }

  /**
   * Must be called with a non-null project whose skinSettings and byte arrays are non-null, before
   * the user can touch any control.
   */
  public final void loadSkin(Project project)
  {
    this.listening = false;
    this.project = project;

    // This line throws if project or its skinSettings is null.
    SkinSettings skinSettings = this.project.skinSettings;

    this.backgroundColor.setColor(skinSettings.backgroundColor);
    // refresh reads the project through getProject, so it only works because project was assigned
    // just above.
    this.backgroundPanel.refresh();

    this.faceColor.setColor(skinSettings.scrollbarFaceColor);
    this.highlightColor.setColor(skinSettings.scrollbarHighlightColor);
    this.light3DColor.setColor(skinSettings.scrollbar3dLightColor);
    this.darkShadowColor.setColor(skinSettings.scrollbarDarkShadowColor);
    this.shadowColor.setColor(skinSettings.scrollbarShadowColor);
    this.arrowColor.setColor(skinSettings.scrollbarArrowColor);
    this.trackColor.setColor(skinSettings.scrollbarTrackColor);

    // The item is found by its label text, so alignment has to be one of the label indices 38 to
    // 46 for the combo to show it. Changing the selection fires an ActionEvent, which is ignored
    // here only because listening is false.
    this.alignmentCombo.setSelectedItem(Strings.labels[this.project.skinSettings.alignment]);

    // Both refresh methods read soundData and faviconData lengths, so those arrays must be
    // non-null in any project passed in.
    this.faviconPanel.refresh();
    this.musicPanel.refresh();

    // Turned back on only after every control shows the new project's values.
    this.listening = true;
  }

  /**
   * Writes the changed picker's color into the matching SkinSettings field. A picker that matches
   * no branch is ignored, as is any change that arrives while listening is false.
   */
  public final void onColorChanged(ColorPicker colorPicker)
  {
    if (listening)
    {
      // Only the background color goes through a setter; the seven scrollbar colors are assigned
      // as plain fields.
      if (colorPicker.equals(backgroundColor))
      {
        // new Color(int) ignores the alpha byte of getRGB and stores a separate opaque Color. For
        // example, a picker color with alpha 128 is saved with alpha 255.
        project.skinSettings.setBackgroundColor(new Color(backgroundColor.color.getRGB()));
      }
      else if (colorPicker.equals(faceColor))
      {
        project.skinSettings.scrollbarFaceColor = new Color(faceColor.color.getRGB());
      }
      else if (colorPicker.equals(highlightColor))
      {
        project.skinSettings.scrollbarHighlightColor = new Color(highlightColor.color.getRGB());
      }
      else if (colorPicker.equals(light3DColor))
      {
        project.skinSettings.scrollbar3dLightColor = new Color(light3DColor.color.getRGB());
      }
      else if (colorPicker.equals(darkShadowColor))
      {
        project.skinSettings.scrollbarDarkShadowColor = new Color(darkShadowColor.color.getRGB());
      }
      else if (colorPicker.equals(shadowColor))
      {
        project.skinSettings.scrollbarShadowColor = new Color(shadowColor.color.getRGB());
      }
      else if (colorPicker.equals(arrowColor))
      {
        project.skinSettings.scrollbarArrowColor = new Color(arrowColor.color.getRGB());
      }
      else if (colorPicker.equals(trackColor))
      {
        project.skinSettings.scrollbarTrackColor = new Color(trackColor.color.getRGB());
      }
    }
  }

  /**
   * The combo is the only component that registers this outer listener; the inner panels use their
   * own actionPerformed.
   */
  public final void actionPerformed(ActionEvent e)
  {
    if (listening)
    {
      // The stored alignment is a position in Strings.labels, not in the combo, because the
      // combo's items are labels 38 to 46 in order; choosing the third item (index 2) stores 40.
      // That range fits in a byte, and loadSkin turns it back into an item through the same label
      // table.
      project.skinSettings.alignment = (byte) (alignmentCombo.getSelectedIndex() + 38);
    }
  }

  /**
   * Shows whether the skin has music and lets the user load a file into soundData or clear it.
   */
  final class MusicPanel extends JPanel implements ActionListener
  {
    private JLabel      iconLabel;
    private IconButton  openButton;
    private IconButton  deleteButton;

    /**
     * The chooser is created on the first open click and then reused, so later dialogs start in
     * the directory used last time.
     */
    private JFileChooser   fileChooser = null;

    /**
     * Equal to SkinPanel.this; it is passed to the static getProject to reach the currently bound
     * project.
     */
    public final SkinPanel outer;

    public MusicPanel()
    {
      super(new GridBagLayout());

      this.outer = SkinPanel.this;

      this.iconLabel = new JLabel();
      // Each button is given this panel, and actionPerformed tells the buttons apart by event
      // source.
      this.openButton = new IconButton("open.gif", this);
      this.deleteButton = new IconButton("delete.gif", this);

      // Three cells in one row, the status icon followed by the open and delete buttons, with 10
      // and 3 pixels of left spacing between them.
      AppContext.constraints.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 1, 1, 1), 0, 0);
      this.add(this.iconLabel, AppContext.constraints);
      AppContext.constraints.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 10, 1, 1), 0, 0);
      this.add(this.openButton, AppContext.constraints);
      AppContext.constraints.set(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 3, 1, 1),
          0, 0);
      this.add(this.deleteButton, AppContext.constraints);
    }

    public final void refresh()
    {
      // An empty soundData array means no music. For that reason, delete stores a zero-length
      // array rather than null, since this line reads its length.
      this.iconLabel.setIcon(AppServices.materialLoader.loadIcon(getProject(outer).skinSettings.soundData.length == 0 ? "empty.gif"
          : "music.gif"));

      // The icon may change between the empty and music images, so the panel is laid out and
      // painted again.
      this.validate();
      this.repaint();
    }

    public final void actionPerformed(ActionEvent e)
    {
      if (e.getSource().equals(openButton))
      {
        if(this.fileChooser == null)
        {
          this.fileChooser = new JFileChooser();
        }

        // Cancel or a dialog error returns something other than APPROVE_OPTION and leaves the
        // settings as they were.
        if (this.fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
          File musicFile = this.fileChooser.getSelectedFile();

          if (musicFile != null)
          {
            try
            {
              // If reading the file fails, a message is shown before either field is assigned, so
              // the previous music and name stay in place.
              byte[] musicData = AppServices.fileTools.readBytes(musicFile);
                
              getProject(outer).skinSettings.soundData = musicData;
                
              getProject(outer).skinSettings.soundFileName = musicFile.getName();
              // The icon flips to the music image here, since soundData is now non-empty unless
              // the file itself was empty.
              this.refresh();
            }
            catch (Exception ex) { DemoNotice.showFileAccessError(musicFile, AppContext.mainWindow); }
          }
        }
      }
      else if(e.getSource().equals(this.deleteButton))
      {
        // Both the data and the name are cleared together, so a stale file name never outlives its
        // data.
        getProject(outer).skinSettings.soundData = new byte[0];
        getProject(outer).skinSettings.soundFileName = "";
        this.refresh();
      }
    }
  }

  /**
   * Shows the favicon as a full-size icon decoded from faviconData and lets the user replace it
   * from an image file or clear it.
   */
  final class FaviconPanel extends JPanel implements ActionListener
  {
    private JLabel      iconLabel;
    private IconButton  openButton;
    private IconButton  deleteButton;

    public final SkinPanel outer;

    public FaviconPanel()
    {
      super(new GridBagLayout());

      this.outer = SkinPanel.this;

      this.iconLabel = new JLabel();
      this.openButton = new IconButton("open.gif", this);
      this.deleteButton = new IconButton("delete.gif", this);

      AppContext.constraints.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 1, 1, 1), 0, 0);
      this.add(this.iconLabel, AppContext.constraints);
      AppContext.constraints.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 10, 1, 1), 0, 0);
      this.add(this.openButton, AppContext.constraints);
      AppContext.constraints.set(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 3, 1, 1),
          0, 0);
      this.add(this.deleteButton, AppContext.constraints);
    }

    /**
     * Called by loadSkin and after every change the buttons make.
     */
    public final void refresh()
    {
      byte[] imageBuffer = getProject(outer).skinSettings.faviconData;

      // A zero-length faviconData means no image, and faviconData must never be null here.
      if (imageBuffer.length == 0)
      {
        this.iconLabel.setIcon(AppServices.materialLoader.loadIcon("empty.gif"));
      }
      else
      {
        // The bytes are drawn unscaled, unlike the background thumbnail.
        Image thumb = AppServices.materialLoader.decodeImage(imageBuffer);

        this.iconLabel.setIcon(new ImageIcon(thumb));
      }

      this.validate();
      this.repaint();
    }

    public final void actionPerformed(ActionEvent e)
    {
      if (e.getSource().equals(openButton))
      {
        File imageFile;

        // A null result from pickFile is treated as no selection, and nothing changes.
        if ((imageFile = ImageDialogService.instance().pickFile(this)) != null)
        {
          try
          {
            byte[] imageBuffer = AppServices.fileTools.readBytes(imageFile);
            
            Image thumb = AppServices.materialLoader.decodeImage(imageBuffer);
            
            // The bytes are kept only if they decode to an image. An unreadable or undecodable
            // file leaves the previous image untouched and is reported.
            if (thumb != null)
            {
              getProject(outer).skinSettings.faviconData = imageBuffer;
              this.refresh();
            }
            else DemoNotice.showFileAccessError(imageFile, AppContext.mainWindow);
          }
          catch (Exception ex) { DemoNotice.showFileAccessError(imageFile, AppContext.mainWindow); }
        }
      }
      else if (e.getSource().equals(deleteButton))
      {
        // An empty array rather than null is what refresh expects for no favicon.
        getProject(outer).skinSettings.faviconData = new byte[0];
        this.refresh();
      }
    }
  }

  /**
   * Handles the background image: a thumbnail, open and delete buttons, and a button that previews
   * the whole skin in a dialog.
   */
  final class BackgroundPanel extends JPanel implements ActionListener 
  {
    private JLabel      iconLabel;
    private IconButton  openButton;
    private IconButton  deleteButton;
    private IconButton  callButton;

    public final SkinPanel outer;

    public BackgroundPanel()
    {
      super(new GridBagLayout());

      this.outer = SkinPanel.this;

      this.iconLabel = new JLabel();
      this.openButton = new IconButton("open.gif", this);
      this.deleteButton = new IconButton("delete.gif", this);
      // The tooltip set below is the only label this row has for the preview button.
      this.callButton = new IconButton("calldialog.gif", this);

      callButton.setToolTipText(Strings.labels[67]);

      AppContext.constraints.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 1, 1, 1), 0, 0);
      this.add(this.iconLabel, AppContext.constraints);
      AppContext.constraints.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 10, 1, 1), 0, 0);
      this.add(this.openButton, AppContext.constraints);
      AppContext.constraints.set(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 3, 1, 1),
          0, 0);
      this.add(this.deleteButton, AppContext.constraints);
      AppContext.constraints.set(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 3, 1, 1),
          0, 0);
      this.add(this.callButton, AppContext.constraints);
    }

    /**
     * Decodes backgroundImageData and shows it at most 32 pixels on its longer side, with the
     * other side scaled by the -1 argument to keep the aspect ratio.
     */
    public final void refresh()
    {
      // The thumbnail shown here comes from backgroundImageData, not from the background color.
      byte[] imageBuffer = getProject(outer).skinSettings.backgroundImageData;

      if (imageBuffer.length == 0)
      {
        this.iconLabel.setIcon(AppServices.materialLoader.loadIcon("empty.gif"));
      }
      else
      {
        Image image = AppServices.materialLoader.decodeImage(imageBuffer);
        
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        
        Image thumb;
        
        // scale the longer side down to at most 32 pixels
        if(width > height)
        {
          // For example, an 800x600 image takes this branch and becomes 32x24, while a 20x10 image
          // keeps its width of 20 because min(20, 32) is 20.
          thumb = image.getScaledInstance(Math.min(width, 32), -1, Image.SCALE_FAST);
        }
        else
        {
          // Square images also take this branch. For example, 100x100 becomes 32x32, and 16x40
          // becomes about 13x32.
          thumb = image.getScaledInstance(-1, Math.min(height, 32), Image.SCALE_FAST);
        }
        
        this.iconLabel.setIcon(new ImageIcon(thumb));
      }

      this.validate();
      this.repaint();
    }

    public final void actionPerformed(ActionEvent e)
    {
      if (e.getSource().equals(openButton))
      {
        File imageFile;

        if ((imageFile = ImageDialogService.instance().pickFile(this)) != null)
        {
          try
          {
            byte[] imageBuffer = AppServices.fileTools.readBytes(imageFile);
            
            Image thumb = AppServices.materialLoader.decodeImage(imageBuffer);
            
            if (thumb != null)
            {
              // The data, the file name and the absolute path under callIconKey are stored
              // together. The delete branch clears the same three, so they stay in step.
              getProject(outer).skinSettings.backgroundImageData = imageBuffer;
              getProject(outer).skinSettings.backgroundImageName = imageFile.getName();
              // The key object is turned into a string with toString, and the delete branch uses
              // the same string to remove the property.
              getProject(outer).setProperty(Project.callIconKey.toString(), imageFile.getAbsolutePath());
              
              this.refresh();
            }
            else DemoNotice.showFileAccessError(imageFile, AppContext.mainWindow);
          }
          catch (Exception ex) { DemoNotice.showFileAccessError(imageFile, AppContext.mainWindow); }
        }
      }
      else if (e.getSource().equals(deleteButton))
      {
        getProject(outer).skinSettings.backgroundImageData = new byte[0];
        getProject(outer).skinSettings.backgroundImageName = "";
        getProject(outer).removeProperty(Project.callIconKey.toString());
        this.refresh();
      }
      else if(e.getSource().equals(callButton))
      {
        // The dialog receives the live SkinSettings object, so it previews whatever has been
        // edited so far, including unsaved changes.
        BackgroundPreviewDialog.getInstance(getOwner(outer)).preview(getProject(outer).skinSettings);
      }
    }
  }

  /**
   * Static accessors that the inner panels use to reach the current project and owner through their
   * outer field. The project they return is null before loadSkin.
   */
  public static final Project getProject(SkinPanel skinPanel)
  {
    return skinPanel.project;
  }

  public static final MainWindow getOwner(SkinPanel skinPanel)
  {
    // Returns the window passed to the constructor; only BackgroundPanel's preview button uses it.
    return skinPanel.owner;
  }
}
