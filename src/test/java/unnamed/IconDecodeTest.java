/*
 * Builds ICO files byte by byte with a known colour pattern and transparent corners. It checks
 * that the material loader decodes them with the right size, alpha and colours, and returns null
 * for plain text. image() writes the bitmap, ico() wraps it in the file header and directory, and
 * check() decodes it and samples pixels.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class IconDecodeTest {
    static final int[] COLORS = {0x000000, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00};

    /** Colour index: 1..4 by top/bottom half and even/odd column. */
    static int index(int x, int y, int h) {
        // For h = 32: (16, 1) gives 1 + 0 + 0 = 1, (17, 31) gives 1 + 2 + 1 = 4.
        return 1 + (y < h / 2 ? 0 : 2) + (x % 2);
    }

    static void word(ByteArrayOutputStream o, int v) { o.write(v); o.write(v >> 8); }
    static void dword(ByteArrayOutputStream o, int v) { word(o, v); word(o, v >> 16); }

    /** BITMAPINFOHEADER, palette, bottom-up XOR rows and an AND mask with transparent corners. */
    static byte[] image(int w, int h, int bpp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Height is written doubled because the bitmap carries both the colour rows and the mask
        // rows; the six zero dwords fill the rest of the 40-byte header.
        dword(o, 40); dword(o, w); dword(o, h * 2); word(o, 1); word(o, bpp);
        for (int i = 0; i < 6; i++) dword(o, 0);
        for (int i = 0; i < 1 << bpp; i++) {
            int c = COLORS[i % COLORS.length];
            // Palette entries are stored low byte first, then a zero fourth byte.
            o.write(c); o.write(c >> 8); o.write(c >> 16); o.write(0);
        }
        // Rows are padded to a multiple of four bytes: for w = 32 and bpp = 4 the colour row is
        // (128 + 7) / 8 = 16 bytes and the mask row (32 + 7) / 8 = 4 bytes.
        int xorRow = ((w * bpp + 7) / 8 + 3) & ~3, andRow = ((w + 7) / 8 + 3) & ~3;
        // Rows run bottom-up, so the decoder must flip them to put index's top half at y = 0.
        for (int y = h - 1; y >= 0; y--) {
            byte[] row = new byte[xorRow];
            // Pixels are packed from the high bits: with bpp = 4, even x shifts by 4 into the high
            // nibble and odd x by 0.
            for (int x = 0; x < w; x++)
                row[x * bpp / 8] |= index(x, y, h) << (8 - bpp - (x * bpp) % 8);
            o.write(row, 0, row.length);
        }
        for (int y = h - 1; y >= 0; y--) {
            byte[] row = new byte[andRow];
            // A set mask bit marks the four corner pixels, which check() expects to be fully
            // transparent.
            for (int x = 0; x < w; x++)
                if ((x == 0 || x == w - 1) && (y == 0 || y == h - 1)) row[x / 8] |= 0x80 >> (x % 8);
            o.write(row, 0, row.length);
        }
        return o.toByteArray();
    }

    /** An ICO file; with32 adds a 32-bit directory entry without decoder ahead of the real one. */
    static byte[] ico(int w, int h, int bpp, boolean with32) {
        byte[] img = image(w, h, bpp);
        // The header takes 6 bytes and each directory entry 16, so the image data starts at 6 + 16
        // * count.
        int count = with32 ? 2 : 1, offset = 6 + 16 * count;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        word(o, 0); word(o, 1); word(o, count);
        if (with32) {
            // This entry claims 32 bits per pixel yet points at the same 4-bit data; the real
            // entry follows it.
            o.write(64); o.write(64); o.write(0); o.write(0); word(o, 1); word(o, 32);
            dword(o, img.length); dword(o, offset);
        }
        // The colour count byte is 1 << bpp, or 0 for 8 bits because 256 does not fit in a byte.
        o.write(w); o.write(h); o.write(bpp == 8 ? 0 : 1 << bpp); o.write(0); word(o, 1); word(o, bpp);
        dword(o, img.length); dword(o, offset);
        o.write(img, 0, img.length);
        return o.toByteArray();
    }

    static void check(byte[] data, int w, int h) throws IOException {
        TestSupport.start();
        // ImageIO cannot read the bytes, so AssetLoader.decodeImage falls back to BitmapFile
        BufferedImage img = (BufferedImage) AppServices.materialLoader.decodeImage(data);
        assertEquals(w, img.getWidth());
        assertEquals(h, img.getHeight());
        int[][] corners = {{0, 0}, {w - 1, 0}, {0, h - 1}, {w - 1, h - 1}};
        // The top byte of getRGB is alpha; each corner must read 0.
        for (int[] c : corners) assertEquals(0, img.getRGB(c[0], c[1]) >>> 24);
        // (1, 0) lies on the top row next to a transparent corner and must keep its colour.
        for (int[] p : new int[][] {{w / 2, 1}, {w / 2 + 1, 1}, {w / 2, h - 2}, {w / 2 + 1, h - 1}, {1, 0}})
            assertEquals(0xff000000 | COLORS[index(p[0], p[1], h)], img.getRGB(p[0], p[1]));
    }

    @Test
    void decodes4BitIconBehindUndecodableEntry() throws IOException {
        check(ico(32, 32, 4, true), 32, 32);
    }

    @Test
    void refusesTextFile() {
        TestSupport.start();
        // Text that is no icon must decode to null rather than throw.
        assertNull(AppServices.materialLoader.decodeImage("Dies ist keine Symboldatei.\n".getBytes()));
    }
}
