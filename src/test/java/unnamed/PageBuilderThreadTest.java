package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class PageBuilderThreadTest implements Stackable {

  /** Builds pages Start, Über uns, Kontakt with a logo and the form page with the given fields. */
  static Project build(String... fields) throws Exception {
    TestSupport.start();
    File dir = Files.createTempDirectory("pbt").toFile();
    File logo = new File(dir, "logo.png");
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", logo);
    PageConfig config = new PageConfig();
    config.folder = new File(dir, "projekt");
    config.folder.mkdirs();
    config.pageNames.add("Start");
    config.pageNames.add("Über uns");
    config.pageNames.add("Kontakt");
    config.logo = ImageIO.read(logo);
    config.logoFile = logo;
    config.withFormPage = true;
    for (int i = 0; i < fields.length; i++) {
      config.getFieldLabels().add(fields[i]);
    }
    new PageBuilderThread(config, null).run();
    // the main window shows the new project from the event thread; let it finish first
    javax.swing.SwingUtilities.invokeAndWait(() -> { });
    return Settings.currentProject();
  }

  private static int count(InstructionList items, int kind) {
    int n = 0;
    for (int i = 0; i < items.size; i++) {
      if (items.get(i).getKind() == kind) n++;
    }
    return n;
  }

  private static Instruction first(InstructionList items, int kind) {
    for (int i = 0; i < items.size; i++) {
      if (items.get(i).getKind() == kind) return items.get(i);
    }
    return null;
  }

  @Test
  void buildsPagesNavigationLogoAndForm() throws Exception {
    Project project = build("Name", "E-Mail");
    Page[] pages = project.getPages();
    assertEquals(4, pages.length);
    assertEquals(4, project.rootNode.getChildCount());
    assertEquals("Über uns", pages[1].toString());
    assertTrue(new File(project.folder, "logo.png").isFile());
    assertEquals("logo.png", project.getReferencedFiles()[0]);

    // every page: banner and navigation instance, the heading with the page name
    InstructionList items = pages[0].listAll();
    assertEquals(2, count(items, 16));
    assertEquals("Start", first(items, 3).getTextBlock(TEXT).getText());

    // navigation window: one button per page, each with a normal and an on state and a click event
    InstructionList buttons = project.windowById((short) 1).getChildren(null);
    assertEquals(4, buttons.size);
    for (int i = 0; i < buttons.size; i++) {
      PropertySettings click = buttons.get(i).getEvents(EVENTS).getList((byte) 4).get(0).settings;
      assertTrue(click.targetKey.matches(pages[i].view.root.getKey(KEY_ID)));
      InstructionList states = buttons.get(i).getChildren();
      assertEquals(2, states.size);
      assertEquals(0, states.get(0).getByte(STATE));
      assertEquals(1, states.get(1).getByte(STATE));
      assertEquals(pages[i].toString(), states.get(0).getTextBlock(TEXT).getText());
    }
    // banner window: the logo
    Instruction logo = project.windowById((short) 0).getChildren(null).get(0);
    assertEquals(5, logo.getKind());
    assertEquals("logo.png", logo.getString(IMAGE_FILE));
    assertEquals(40, logo.getInt(WIDTH_KEY));
    // a window instance on a page lists its window's items: the logo and the four buttons
    int windowItems = 0;
    for (int i = 0; i < items.size; i++) {
      if (items.get(i).getKind() == 16) windowItems += items.get(i).getChildren().size;
    }
    assertEquals(5, windowItems);

    // form page: two labels, two fields, OK (action 5) and Cancel (action 6)
    InstructionList form = first(pages[3].listAll(), 17).getChildren();
    assertEquals(2, count(form, 3));
    assertEquals(2, count(form, 8));
    assertEquals(2, count(form, 7));
    assertEquals("E-Mail", form.get(2).getTextBlock(TEXT).getText());
    assertEquals(5, form.get(4).getEvents(EVENTS).getList((byte) 4).get(0).settings.action);
    assertEquals(6, form.get(5).getEvents(EVENTS).getList((byte) 4).get(0).settings.action);
  }

  @Test
  void tallFormSitsInAScrollContainer() throws Exception {
    String[] fields = new String[20];
    for (int i = 0; i < fields.length; i++) fields[i] = "Feld " + i;
    Project project = build(fields);
    InstructionList items = project.getPages()[3].listAll();
    Instruction scroller = first(items, 2);
    assertEquals(40 + 20 * 25, scroller.getInt(CONTENT_HEIGHT));
    assertEquals(scroller.getInt(WIDTH_KEY) - 16, scroller.getInt(CONTENT_WIDTH));
    Instruction form = scroller.getChildren().get(0);
    assertEquals(17, form.getKind());
    assertEquals(0, form.getInt(X_KEY));
    assertEquals(20, count(form.getChildren(), 8));
  }
}
