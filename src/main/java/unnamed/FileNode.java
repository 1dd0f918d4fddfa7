/*
 * Models a file-tree node in one of two kinds. Kind 0 is a named group that holds a given list of
 * files. Kind 1 wraps one file and fills its children from that file's visible entries. writeTo
 * and the DataInput constructor share one layout, so a written node reads back: an int kind, then
 * either the name and each child's absolute path, or the file's absolute path.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class FileNode {
    public final String toString() {
        return name;
    }

    /**
     * Does nothing for kind 0. For kind 1 it replaces children with the current listing, and
     * leaves the list empty when listFiles returns null, as it does for a non-directory or an
     * unreadable one.
     */
    public final void loadChildren() {
        if (kind == 1) {
            File files[] = file.listFiles(new VisibleFileFilter());
            children.clear();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    children.add(files[i]);
                }

            }
        }
    }

    public final void writeTo(DataOutput output)
            throws IOException {
        output.writeInt(kind);
        if (kind == 0) {
            output.writeUTF(path);
            int size = children.size();
            output.writeInt(size);
            for (int j = 0; j < size; j++) {
                output.writeUTF(((File) children.get(j)).getAbsolutePath());
            }

        } else {
            output.writeUTF(file.getAbsolutePath());
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made through either reference are
     * seen by both.
     */
    public FileNode(String name, ArrayList children) {
        kind = 0;
        this.name = name;
        path = name;
        this.children = children;
    }

    public FileNode(File file) {
        kind = 1;
        this.file = file;
        path = file.getAbsolutePath();
        name = file.getName();
        children = new ArrayList();
        loadChildren();
    }

    public FileNode(DataInput input)
            throws IOException {
        kind = input.readInt();
        if (kind == 0) {
            path = name = input.readUTF();
            int size = input.readInt();
            children = new ArrayList(size);
            for (int j = 0; j < size; j++) {
                File child;
                // Paths that no longer exist are dropped, so the read list can be shorter than the
                // written count.
                if ((child = new File(input.readUTF())).exists()) {
                    children.add(child);
                }
            }

        } else {
            file = new File(input.readUTF());
            path = file.getAbsolutePath();
            name = file.getName();
            children = new ArrayList();
            loadChildren();
        }
    }

    public int kind;
    public File file;
    public ArrayList children;
    public String name;
    public String path;
}
