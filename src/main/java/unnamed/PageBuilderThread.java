/*
 * Builds a new starter project on a background thread. It creates a banner window and a navigation
 * window, makes the project current in its folder, then adds each configured page with banner and
 * navigation areas and a heading. The first page also gets one two-state navigation button per
 * page and, if configured, a logo copied into the project folder. When a form page is requested,
 * the page named StringTable.texts[44] gets a label and text field per field label, plus OK and
 * cancel buttons. The progress dialog is opened first and closed after the try block. addText
 * fills an item's text block one glyph per character.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Seitenbaum-Generator für eine Webseite.
 * 
 */
public final class PageBuilderThread extends Thread implements Stackable {

    /**
     * Read throughout run and addText. run may also add the form page name to config.pageNames.
     */
    private PageConfig config;

    /**
     * May be null, in which case nothing is shown again after building.
     */
    private SplashWindow owner;

    /**
     * Konstruktor.
     * 
     * @param config
     *            Seiteneinstellungen
     * @param owner
     *            Vaterfenster
     */
    public PageBuilderThread(final PageConfig config, final SplashWindow owner) {
        this.config = config;
        this.owner = owner;
    }

    /** {@inheritDoc} */
    public final void run() {

        // The status is set before any work, so the dialog stays up while the project is built.
        AppContext.progressDialog.setStatus(
                StringTable.texts[5],
                StringTable.texts[43],
                "new.gif",
                true);

        // Any exception ends the building at that point and is printed. Items added so far stay in
        // the project, which may already be current.
        try {
            final Project newProject = new Project();

            // The timestamp makes the window names unique. The navigation window uses stamp + 1 so
            // that the two names differ even within the same millisecond.
            final long stamp = System.currentTimeMillis();
            final TreeWindowItem banner = new TreeWindowItem("Banner|" + stamp,
                    (short) 0, new Rectangle(0, 0,
                            config.pageSize.width, config.headerHeight));
            final String naviName = "Navi|" + (stamp + 1);
            // Example: page height 600 and header 100 give a navigation window at y 100 with
            // height 500, directly below the banner.
            final TreeWindowItem navi = new TreeWindowItem(naviName,
                    (short) 1, new Rectangle(0,
                            config.headerHeight, config.sideWidth,
                            config.pageSize.height - config.headerHeight));
            TreeItemList items;
            items = new TreeItemList(2);
            items.add(banner);
            items.add(navi);

            // -1 never equals a page index, so without withFormPage no form is built.
            int additionalPageIndex = -1;

            if (config.withFormPage) {
                final String additional = StringTable.texts[44];
                // The name is added only if absent, avoiding a duplicate page. The index is looked
                // up afterwards, so it also finds an existing entry.
                if (!config.pageNames.contains(additional)) {
                    config.pageNames.add(additional);
                }
                additionalPageIndex = config.pageNames.indexOf(additional);
            }

            newProject.init(
                    items, 
                    new SkinSettings(), 
                    new Hashtable(), 
                    new Hashtable(),
                    new ItemFactory(),
                    new EventSink());
            // The new project, titled after its folder, becomes the current one before pages and logo
            // are added.
            (newProject.folder = config.folder).mkdirs();
            // The logo copy below resolves its target folder through Settings.currentProject(), so
            // this must come before the page loop.
            Settings.setCurrentProject(newProject);
            // Runs after the folder is set, since the title is taken from the project's toString.
            newProject.skinSettings.title = newProject.toString();

            for (short pn = 0; pn < config.pageNames.size(); pn++) {
                final String name = config.pageNames.get(pn).toString();

                final TreeItemSource pageSource;
                // pn is the page's position in config.pageNames and is passed as the page index.
                pageSource = newProject.addPage(config.pageSize, name, pn);
                pageSource.instruction.setColor(BACKGROUND, config.pageColor);

                Instruction b;
                // Every page gets its own banner area with the banner window's bounds. The copied
                // frameId ties it to that shared window.
                b = newProject.factory.create(
                        (byte) 16,
                        pageSource.instruction.getKey(KEY).copy(),
                        banner.bounds);
                b.setColor(BACKGROUND, config.bannerColor);
                b.getKey(KEY).frameId = banner.frameId;
                final TreeItemSource bannerSource = newProject.addItem(b,
                        pageSource);

                Instruction n;
                // Built like the banner area, using the navigation window's bounds and frameId.
                n = newProject.factory.create(
                        (byte) 16,
                        pageSource.instruction.getKey(KEY).copy(),
                        navi.bounds);
                n.setColor(BACKGROUND, config.naviColor);
                n.getKey(KEY).frameId = navi.frameId;
                final TreeItemSource naviSource = newProject.addItem(n,
                        pageSource);

                Instruction t;
                // Heading to the right of the navigation area. Example: width 800, side 150 and
                // header 100 give x 155, y 105, width 640, height 22.
                t = newProject.factory.create(
                        (byte) 3,
                        pageSource.instruction.getKey(KEY).copy(),
                        new Rectangle(config.sideWidth + 5,
                                config.headerHeight + 5,
                                config.pageSize.width
                                        - config.sideWidth - 10, 22));
                t.setFlag(
                        BOLD,
                        true);
                t.setInt(MARGIN_LEFT, 10);
                // Only the bottom border is 1 pixel wide, in gray, so the heading is underlined.
                final ComponentStyle textStyle = t.getStyle(
                        BORDER);
                textStyle.type = 4;
                textStyle.rightWidth = 0;
                textStyle.leftWidth = 0;
                textStyle.topWidth = 0;
                textStyle.bottomWidth = 1;
                textStyle.color = new Color(150, 150, 150);
                newProject.addItem(t, pageSource);
                // The text is added after the item is in the tree. update then runs once the
                // glyphs are in place.
                addText(t, name);
                t.update();

                // Navigation buttons and logo are added only once, under the first page's
                // navigation and banner areas.
                if (pn == 0) {
                    int top = 0;
                    int left = 0;
                    final int buttonHeight = 20;
                    final int buttonWidth = config.sideWidth - 6;

                    // One button per page, stacked 23 pixels apart. lv 0 sits at y 3 and lv 2 at y
                    // 49. left and top stay 0.
                    for (short lv = 0; lv < config.pageNames.size(); lv++) {
                        // The key is built from the loop index lv and handed to the click event's
                        // settings below.
                        final ItemKey key = new ItemKey(
                                (byte) 0, lv, lv,
                                (short) -1);

                        final String label;
                        label = config.pageNames.get(lv)
                                .toString();

                        Instruction c;
                        // Button keys are copied from the first page's navigation area n, making
                        // the buttons its children.
                        c = navi.createItem((byte) 7, n.getKey(KEY).copy(),
                                new Rectangle(3 + left, 3 + top + lv
                                        * (buttonHeight + 3), buttonWidth,
                                        buttonHeight));
                        // The new event item is inserted at position 0, ahead of any entries
                        // already in event list 4.
                        final PropertyList events = c.getEvents(EVENTS)
                                .getList((byte) 4);
                        final PropertyItem propertyItem;
                        propertyItem = new PropertyItem(
                                events,
                                0, (byte) 4);
                        propertyItem.settings = new PropertySettings(key,
                                true);
                        events.insert(0,
                                propertyItem);
                        final TreeItemSource buttonSource;
                        buttonSource = newProject.addItem(c, naviSource);

                        // Two child labels of the button share its size at 0,0 and differ by STATE
                        // byte, colors and text. State 0 uses buttonColor; the one below uses
                        // hoverColor.
                        Instruction normal;
                        normal = navi.createItem((byte) 15, c.getKey(KEY).copy(),
                                new Rectangle(0, 0, buttonWidth,
                                        buttonHeight));
                        normal.setByte(STATE, (byte) 0);
                        // new Color(int) ignores the alpha bits, so each state gets its own opaque
                        // copy of the configured color.
                        normal.setColor(BACKGROUND, new Color(config.buttonColor
                                .getRGB()));
                        normal.setInt(MARGIN_TOP, 2);
                        normal.setInt(MARGIN_LEFT, 4);
                        final ComponentStyle normalStyle = normal.getStyle(BORDER);
                        normalStyle.type = 4;
                        normalStyle.topWidth = 1;
                        normalStyle.rightWidth = 1;
                        normalStyle.leftWidth = 1;
                        normalStyle.bottomWidth = 1;
                        normalStyle.color = new Color(config.buttonBorderColor
                                .getRGB());
                        newProject.addItem(normal, buttonSource);
                        addText(normal, label);

                        Instruction on;
                        on = navi.createItem((byte) 15, c.getKey(KEY).copy(),
                                new Rectangle(0, 0, buttonWidth,
                                        buttonHeight));
                        on.setByte(STATE, (byte) 1);
                        on.setColor(BACKGROUND, new Color(config.hoverColor.getRGB()));
                        on.setInt(MARGIN_TOP, 2);
                        on.setInt(MARGIN_LEFT, 4);
                        final ComponentStyle onStyle = on.getStyle(BORDER);
                        onStyle.type = 4;
                        onStyle.topWidth = 1;
                        onStyle.rightWidth = 1;
                        onStyle.leftWidth = 1;
                        onStyle.bottomWidth = 1;
                        onStyle.color = new Color(config.hoverBorderColor
                                .getRGB());
                        newProject.addItem(on, buttonSource);
                        addText(on, label);
                    }

                    // A logo needs an image, a file reference and an existing file. A missing file
                    // skips the logo without error.
                    if (config.logo != null && config.logoFile != null
                            && config.logoFile.exists()) {
                        final String logoFileName = config.logoFile.getName();
                        final File logoFile = new File(Settings
                                .currentProject().folder, logoFileName);
                        final byte[] packed;
                        // The file is read fully and written under the same name into the project
                        // folder, replacing a file of that name. Failures reach the outer catch,
                        // and try-with-resources still closes the streams.
                        try (FileInputStream fileIn = new FileInputStream(
                                config.logoFile)) {
                            packed = AppServices.fileTools
                                    .readBytes(fileIn);
                        }
                        try (FileOutputStream fileOut = new FileOutputStream(logoFile)) {
                            fileOut.write(packed);
                        }

                        // Only its string form is used, as the name under which the logo file is
                        // registered.
                        final ItemKey logoKey = new ItemKey(
                                (byte) 5, 0,
                                (short) -1,
                                (short) 0);

                        Instruction l;
                        // The logo sits at 1,1 in the first page's banner area, sized to the
                        // image.
                        l = banner.createItem((byte) 5, b.getKey(
                                KEY).copy(),
                                new Rectangle(1, 1, config.logo
                                        .getWidth(null), config.logo
                                        .getHeight(null)));
                        l.setString(IMAGE_FILE,
                                logoFileName);
                        l.setString(LABEL,
                                StringTable.texts[47]);
                        newProject.addItem(l, bannerSource);

                        newProject.registerFile(logoKey.toString(),
                                logoFileName);
                    }
                }

                // Reached only when withFormPage put the form page name at this index.
                if (pn == additionalPageIndex) {
                    final Vector supplements = config.getFieldLabels();
                    // Example: page height 600 and header 100 give room for 450. Seventeen fields
                    // need 40 + 17 × 25 = 465, which exceeds it and triggers the scroll container.
                    final int maxWorkingHeight = config.pageSize.height
                            - config.headerHeight - 50;
                    int height = 40 + supplements.size() * 25;
                    TreeItemSource formularParentSource = pageSource;
                    Rectangle r = new Rectangle(config.sideWidth + 5,
                            config.headerHeight + 40,
                            config.pageSize.width - config.sideWidth - 10,
                            height);

                    if (height > maxWorkingHeight) {
                        Instruction scrollbarInstruction;
                        // The scroll container takes the form's place at full available height.
                        // The form becomes its child instead of the page's.
                        scrollbarInstruction = newProject.factory.create(
                                (byte) 2, pageSource.instruction.getKey(KEY)
                                        .copy(), new Rectangle(
                                        config.sideWidth + 5,
                                        config.headerHeight + 40,
                                        config.pageSize.width
                                                - config.sideWidth
                                                - 10,
                                        maxWorkingHeight));
                        scrollbarInstruction.setByte(SCROLLBARS,
                                (byte) 0);
                        // The content is 16 pixels narrower than the container and as tall as the
                        // whole form.
                        scrollbarInstruction.setInt(CONTENT_WIDTH,
                                scrollbarInstruction.getInt(WIDTH_KEY) - 16);
                        scrollbarInstruction.setInt(CONTENT_HEIGHT,
                                height);
                        formularParentSource = newProject.addItem(
                                scrollbarInstruction, pageSource);
                        // Inside the container the form starts at 0,0 and loses the same 16 pixels
                        // of width.
                        r.setLocation(0, 0);
                        r.width -= 16;
                    }

                    Instruction f;
                    f = newProject.factory.create(
                            (byte) 17,
                            formularParentSource.instruction.getKey(KEY).copy(),
                            r);
                    f.setByte(
                            SCROLLBARS,
                            (byte) 0);

                    final TreeItemSource formular = newProject.addItem(
                            f, formularParentSource);

                    // y tracks the label row. The field row is computed as 5 + s × 25, which gives
                    // the same value. Example: s 2 gives 55 for both.
                    int y = 5;
                    for (int s = 0; s < supplements.size(); s++) {
                        final String supplement = supplements.get(
                                s).toString();

                        final Instruction l = newProject.factory.create(
                                (byte) 3,
                                f.getKey(KEY).copy(),
                                new Rectangle(5, y, 150, 23));
                        newProject.addItem(l, formular);
                        addText(l, supplement);

                        final Instruction field = newProject.factory.create(
                                (byte) 8,
                                f.getKey(KEY).copy(),
                                new Rectangle(155, 5 + s * 25, 200, 23));
                        field.setString(LABEL,
                                AppServices.textCodec.encode(supplement));
                        newProject.addItem(field, formular);

                        y += 25;
                    }

                    // With n fields the buttons sit at 5 + 25n + 10. Three fields put them at y
                    // 90.
                    y += 10;

                    Instruction b1;
                    // OK button at x 5 and cancel at x 115, each 100 by 20.
                    b1 = newProject.factory.create(
                            (byte) 7,
                            f.getKey(KEY).copy(),
                            new Rectangle(5, y, 100, 20));
                    final PropertyList okEvents = b1.getEvents(EVENTS)
                            .getList((byte) 4);
                    final PropertyItem pI1 = new PropertyItem(
                            okEvents,
                            0, (byte) 4);
                    // The OK button uses action 5. The cancel button below uses action 6 and
                    // targets the page named StringTable.texts[44], the same name given to the added
                    // page.
                    pI1.settings.enabled = true;
                    pI1.settings.action = 5;
                    okEvents.insert(0, pI1);
                    final TreeItemSource okButtonSource;
                    okButtonSource = newProject.addItem(b1, formular);

                    // ALIGNMENT is set before addText, because addText copies it into the first
                    // text line.
                    final Instruction ol = newProject.factory.create(
                            (byte) 15,
                            b1.getKey(KEY).copy(),
                            new Rectangle(0, 0, 100, 20));
                    ol.setByte(STATE, (byte) 0);
                    ol.getStyle(BORDER).type = 1;
                    ol.setInt(MARGIN_TOP, 2);
                    ol.setByte(ALIGNMENT, (byte) 2);
                    newProject.addItem(ol, okButtonSource);
                    addText(ol, StringTable.texts[45]);

                    // b1 is reused for the cancel button. The OK button was already added, so its
                    // tree entry is unaffected.
                    b1 = newProject.factory.create((byte) 7, f.getKey(KEY).copy(),
                            new Rectangle(115, y, 100, 20));
                    final PropertyList cancelEvents = b1.getEvents(EVENTS)
                            .getList((byte) 4);
                    final PropertyItem pI2 = new PropertyItem(
                            cancelEvents,
                            0, (byte) 4);
                    pI2.settings.enabled = true;
                    pI2.settings.action = 6;
                    pI2.settings.mode = 0;
                    pI2.settings.target = StringTable.texts[44];
                    // The cancel event's two states come straight from the configuration.
                    pI2.settings.stateA = config.stateA;
                    pI2.settings.stateB = config.stateB;
                    cancelEvents.insert(0, pI2);
                    final TreeItemSource cancelButtonSource;
                    cancelButtonSource = newProject.addItem(b1,
                            formular);

                    final Instruction l = newProject.factory.create(
                            (byte) 15,
                            b1.getKey(KEY).copy(),
                            new Rectangle(0, 0, 100, 20));
                    l.setByte(STATE, (byte) 0);
                    l
                            .getStyle(
                                    BORDER).type = 1;
                    l.setInt(MARGIN_TOP, 2);
                    l.setByte(ALIGNMENT, (byte) 2);
                    newProject.addItem(l, cancelButtonSource);
                    addText(l, StringTable.texts[46]);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Reached after success or any caught exception, so the progress dialog is closed in both
        // cases.
        AppContext.progressDialog.close();

        // The owner is shown again only with a valid license, a non-null owner and the application
        // not exiting.
        if (Licensing.state.isValid() && owner != null && !AppState.isExiting()) {
            owner.show();
        }
    }

    /**
     * Adds one glyph per character of text in config.glyphColor and the item's font, then
     * registers the finished block. Empty text still registers a block with no glyphs.
     */
    private void addText(final Instruction instruction,
            final String text) {
        final TextBlock block;
        block = instruction.getTextBlock(
                TEXT);
        // The first line's alignment comes from the item, so callers must set ALIGNMENT before
        // calling.
        block.getLine(0).alignment = instruction.getByte(ALIGNMENT);

        for (int i = 0; i < text.length(); i++) {
            final Glyph glyph;
            glyph = new Glyph(text.charAt(i),
                    config.glyphColor.getRGB(), instruction
                            .getFont(), false);
            // Each glyph is registered with the text formats before being appended.
            AppServices.textFormats.registerGlyph(glyph);
            block.append(glyph, false);
            // length is counted up by hand for each appended glyph.
            block.length++;
        }

        AppServices.textFormats.registerBlock(block);
    }

}
