/*
 * Tests that ColorScheme keeps every field through a save-and-read round trip, that a stream in
 * the older, shorter form reads with defaults for the newer fields, and that a cut-off stream
 * leaves every field at its default.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ColorSchemeTest {
    @BeforeAll
    static void services() {
        // Installs a FileTools in AppServices before any test runs, but only when none is set yet.
        if (AppServices.fileTools == null) AppServices.fileTools = new FileTools();
    }

    /**
     * Feeds the bytes to the reading constructor exactly as save wrote them, with no framing
     * added.
     */
    static ColorScheme read(byte[] data) {
        return new ColorScheme(new DataInputStream(new ByteArrayInputStream(data)));
    }

    static byte[] save(ColorScheme s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        s.save(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    @Test
    void roundTripKeepsEveryField() throws IOException {
        ColorScheme s = new ColorScheme();
        s.enabled = true; s.hidden = true;
        s.header = "Kopf"; s.footer = "Fuß"; s.prefix = "<"; s.suffix = ">"; s.secret = "geheim";
        Color[] c = new Color[8];
        // Each colour differs by index, so two swapped fields would fail the array comparison; for
        // example, index 2 gives (60, 215, 14).
        for (int i = 0; i < 8; i++) c[i] = new Color(i * 30, 255 - i * 20, i * 7);
        s.backgroundColor = c[0]; s.scrollbarFaceColor = c[1]; s.scrollbarHighlightColor = c[2]; s.scrollbar3dLightColor = c[3];
        s.scrollbarDarkShadowColor = c[4]; s.scrollbarShadowColor = c[5]; s.scrollbarArrowColor = c[6]; s.scrollbarTrackColor = c[7];
        s.alignment = 44; s.backgroundImageData = new byte[] {1, 2, 3}; s.backgroundImageName = "bild.gif";
        s.backgroundRepeat = 3; s.backgroundAttachment = 1; s.backgroundPosition = 4;
        ColorScheme r = read(save(s));
        assertTrue(r.enabled && r.hidden);
        assertArrayEquals(new String[] {"Kopf", "Fuß", "<", ">", "geheim", "bild.gif"},
                new String[] {r.header, r.footer, r.prefix, r.suffix, r.secret, r.backgroundImageName});
        assertArrayEquals(c, new Color[] {r.backgroundColor, r.scrollbarFaceColor, r.scrollbarHighlightColor, r.scrollbar3dLightColor,
                r.scrollbarDarkShadowColor, r.scrollbarShadowColor, r.scrollbarArrowColor, r.scrollbarTrackColor});
        assertArrayEquals(new byte[] {1, 2, 3}, r.backgroundImageData);
        assertArrayEquals(new byte[] {44, 3, 1, 4}, new byte[] {r.alignment, r.backgroundRepeat, r.backgroundAttachment, r.backgroundPosition});
    }

    @Test
    void oldFormatGetsDefaultExtendedFields() throws IOException {
        ColorScheme s = new ColorScheme();
        s.header = "alt"; s.alignment = 40;
        byte[] data = save(s);
        // the old format ends with the plain alignment byte: no -1 marker, no extended fields
        int oldLength = 1 + 5 * 2 + s.header.length() + s.secret.getBytes("UTF-8").length + 1 + 8 * 4;
        // The old form is the first oldLength bytes. That count is one byte, five strings with
        // 2-byte length prefixes of which only header and secret have content, one more byte and
        // eight 4-byte colours. For header "alt" this is 1 + 10 + 3 + the secret's length + 1 +
        // 32.
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        old.write(data, 0, oldLength);
        old.write(40);
        ColorScheme r = read(old.toByteArray());
        assertEquals("alt", r.header);
        assertEquals(40, r.alignment);
        assertEquals(0, r.backgroundImageData.length);
        assertEquals("", r.backgroundImageName);
        assertArrayEquals(new byte[] {0, 0, 2}, new byte[] {r.backgroundRepeat, r.backgroundAttachment, r.backgroundPosition});
    }

    @Test
    void brokenStreamGivesDefaults() throws IOException {
        ColorScheme s = new ColorScheme();
        s.enabled = true; s.header = "Kopf"; s.backgroundColor = Color.red; s.backgroundImageData = new byte[] {9, 9};
        byte[] data = save(s);
        // Dropping the last six bytes makes reading fail partway. The reader must then reset what
        // it had already read, so enabled goes back to false, header to empty and the colour to
        // gray.
        ColorScheme r = read(java.util.Arrays.copyOf(data, data.length - 6));
        assertFalse(r.enabled);
        assertEquals("", r.header);
        assertEquals(Color.gray, r.backgroundColor);
        assertEquals(0, r.backgroundImageData.length);
        assertEquals(new String(AppState.getSecret()), r.secret);
    }
}
