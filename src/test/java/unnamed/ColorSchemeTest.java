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
        if (AppServices.fileTools == null) AppServices.fileTools = new FileTools();
    }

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
        for (int i = 0; i < 8; i++) c[i] = new Color(i * 30, 255 - i * 20, i * 7);
        s.foreground = c[0]; s.background = c[1]; s.border = c[2]; s.highlight = c[3];
        s.text = c[4]; s.shadow = c[5]; s.link = c[6]; s.panelColor = c[7];
        s.fontSize = 44; s.extra = new byte[] {1, 2, 3}; s.extraText = "bild.gif";
        s.mode = 3; s.align = 1; s.level = 4;
        ColorScheme r = read(save(s));
        assertTrue(r.enabled && r.hidden);
        assertArrayEquals(new String[] {"Kopf", "Fuß", "<", ">", "geheim", "bild.gif"},
                new String[] {r.header, r.footer, r.prefix, r.suffix, r.secret, r.extraText});
        assertArrayEquals(c, new Color[] {r.foreground, r.background, r.border, r.highlight,
                r.text, r.shadow, r.link, r.panelColor});
        assertArrayEquals(new byte[] {1, 2, 3}, r.extra);
        assertArrayEquals(new byte[] {44, 3, 1, 4}, new byte[] {r.fontSize, r.mode, r.align, r.level});
    }

    @Test
    void oldFormatGetsDefaultExtendedFields() throws IOException {
        ColorScheme s = new ColorScheme();
        s.header = "alt"; s.fontSize = 40;
        byte[] data = save(s);
        // the old format ends with the plain font size byte: no -1 marker, no extended fields
        int oldLength = 1 + 5 * 2 + s.header.length() + s.secret.getBytes("UTF-8").length + 1 + 8 * 4;
        ByteArrayOutputStream old = new ByteArrayOutputStream();
        old.write(data, 0, oldLength);
        old.write(40);
        ColorScheme r = read(old.toByteArray());
        assertEquals("alt", r.header);
        assertEquals(40, r.fontSize);
        assertEquals(0, r.extra.length);
        assertEquals("", r.extraText);
        assertArrayEquals(new byte[] {0, 0, 2}, new byte[] {r.mode, r.align, r.level});
    }

    @Test
    void brokenStreamGivesDefaults() throws IOException {
        ColorScheme s = new ColorScheme();
        s.enabled = true; s.header = "Kopf"; s.foreground = Color.red; s.extra = new byte[] {9, 9};
        byte[] data = save(s);
        ColorScheme r = read(java.util.Arrays.copyOf(data, data.length - 6));
        assertFalse(r.enabled);
        assertEquals("", r.header);
        assertEquals(Color.gray, r.foreground);
        assertEquals(0, r.extra.length);
        assertEquals(new String(AppState.getSecret()), r.secret);
    }
}
