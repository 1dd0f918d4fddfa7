/*
 * Checks that a FileNode survives being written with writeTo and read back through its
 * DataInputStream constructor. It covers a directory node built from a folder and a named list
 * node built from given files.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileNodeTest {
    /**
     * Round trip through an in-memory byte array, so every assertion below sees only what the
     * stream format carries.
     */
    static FileNode copy(FileNode node) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        node.writeTo(new DataOutputStream(bytes));
        return new FileNode(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void directoryNodeLeavesOutHiddenFilesAndReadsBack(@TempDir File dir) throws IOException {
        File a = new File(dir, "a.txt"), hidden = new File(dir, ".versteckt"), sub = new File(dir, "bilder");
        a.createNewFile(); hidden.createNewFile(); sub.mkdir();
        // The folder holds one plain file, one dot-named file and one subfolder; after the round
        // trip the node is kind 1 and lists only the plain file and the subfolder.
        FileNode read = copy(new FileNode(dir));
        assertEquals(1, read.kind);
        assertEquals(dir.getAbsolutePath(), read.path);
        assertEquals(dir.getName(), read.toString());
        // The child order is not asserted, so the files are sorted before comparing.
        File[] children = (File[]) read.children.toArray(new File[0]);
        Arrays.sort(children);
        assertArrayEquals(new File[] {a, sub}, children);
    }

    @Test
    void listNodeReadsBackExistingFiles(@TempDir File dir) throws IOException {
        File a = new File(dir, "a.txt"), gone = new File(dir, "weg.txt");
        a.createNewFile();
        ArrayList list = new ArrayList(Arrays.asList(a.getAbsoluteFile(), gone));
        // weg.txt is never created, so after the round trip only the existing file remains and the
        // node is kind 0.
        FileNode read = copy(new FileNode("Auswahl", list));
        assertEquals(0, read.kind);
        assertEquals("Auswahl", read.toString());
        assertEquals(Arrays.asList(a.getAbsoluteFile()), read.children);
    }
}
