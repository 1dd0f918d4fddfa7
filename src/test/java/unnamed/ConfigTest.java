/*
 * Tests the settings path end to end: applying a configuration, storing it and reading it back at
 * start, running the configured browser command from the info action, and the page assistant's
 * checks on its input.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ConfigTest {

  @Test
  void configurationIsStoredReadAtStartAndAnInvalidCodeStaysDemo() throws Exception {
    TestSupport.start();
    try {
      // apply returns false because the code is not a valid registration, yet the other values are
      // still stored, as the later load shows.
      assertFalse(AppContext.configController.apply("mybrowser --new", false, false, 7, "CXS-0000-0000"));
      assertTrue(AppState.isDemoMode());
      // Clears the in-memory settings and grid size, so loadStored must bring back the stored
      // values rather than leftovers.
      AppServices.viewSettings = new ViewSettings();
      AppContext.gridSize = 1;

      ConfigController.loadStored();
      assertEquals("mybrowser --new", AppServices.viewSettings.browserPath);
      assertFalse(AppServices.viewSettings.openOnDoubleClick);
      assertFalse(AppServices.viewSettings.smoothing);
      assertEquals(7, AppContext.gridSize);
      assertEquals("CXS-0000-0000", AppServices.viewSettings.registrationCode);
      assertTrue(AppState.isDemoMode());
    } finally {
      AppContext.configController.apply("0", true, true, 10, "");
    }
  }

  @Test
  void infoRunsTheConfiguredBrowserCommand() throws Exception {
    TestSupport.start();
    File marker = new File(Files.createTempDirectory("browser").toFile(), "opened");
    // Running this command creates the marker file; the loop waits at most 50 times 100 ms, five
    // seconds.
    AppServices.viewSettings.browserPath = "touch " + marker;
    try {
      new AboutMenu().actionPerformed(null);
      for (int i = 0; i < 50 && !marker.exists(); i++) Thread.sleep(100);
      assertTrue(marker.exists());
    } finally {
      AppServices.viewSettings.browserPath = "0";
    }
  }

  @Test
  void assistantRefusesAnEmptyPageListAndAnUnreadableLogo() throws Exception {
    File dir = Files.createTempDirectory("assist").toFile();
    assertThrows(IllegalArgumentException.class,
        () -> SplashWindow.createConfig(dir, " \n\n", null, false, ""));
    File logo = new File(dir, "logo.png");
    // Three bytes that form no readable image, so reading the logo fails.
    Files.write(logo.toPath(), new byte[] {1, 2, 3});
    assertThrows(java.io.IOException.class,
        () -> SplashWindow.createConfig(dir, "Start", logo, false, ""));
    // CRLF and LF both end a line and the trailing break adds no page, giving two pages and two
    // field labels.
    PageConfig config = SplashWindow.createConfig(new File(dir, "p"), "Start\r\nKontakt\n", null, true, "Name\nE-Mail");
    assertEquals(2, config.pageNames.size());
    assertEquals(2, config.getFieldLabels().size());
    assertTrue(config.folder.isDirectory() && config.withFormPage);
  }
}
