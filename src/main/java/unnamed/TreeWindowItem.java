/*
 * Model for one window: its display name, unique key, frame id and bounds, plus a Swing tree model
 * whose root node carries this object and whose other nodes wrap instructions. Items enter the
 * tree under the root or under their owner's node. Lookups, name and index allocation, hit
 * collection, frame renumbering and flattening all walk that tree in preorder and skip the root,
 * because the root is not a TreeNodeWrapper.
 */
package unnamed;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * This is actual model behind the tree view, which every window has.
 */
public final class TreeWindowItem implements Stackable, Displayable {

    /**
     * The window's identity: equals and hashCode use only this key, so two instances with equal
     * keys count as the same window even if their names differ.
     */
    public String uniqueKey;
    public String name;
    public short frameId;

    public Rectangle bounds;

    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;

    public TreeWindowItem(String name, short frameId, Rectangle bounds) {

        this.frameId = frameId;

        this.name = name;
        // Copied so that later changes to the caller's rectangle don't move this window, and so
        // that setBounds can mutate this copy in place.
        this.bounds = new Rectangle(bounds);

        StringTokenizer st;
        // A name with at least two '|'-separated tokens supplies both parts: "Main|w7" gives name
        // "Main" and key "w7", and any further tokens are ignored. Otherwise the full name stays
        // and the key is the current time in milliseconds.
        if ((st = new StringTokenizer(name, "|")).countTokens() >= 2) {
            this.name = st.nextToken();
            uniqueKey = st.nextToken();
        } else {
            uniqueKey = String.valueOf(System.currentTimeMillis());
        }

        // The root wraps this window itself rather than an instruction, which is why every tree
        // walk tests for TreeNodeWrapper.
        rootNode = new DefaultMutableTreeNode(this);
        treeModel = new DefaultTreeModel(rootNode);
    }

    public final boolean hasValidBounds() {

        // Zero is accepted; only a negative coordinate or size makes the bounds invalid.
        if (bounds.x< 0 || bounds.y< 0 ||
            bounds.width< 0 || bounds.height< 0) {

            return false;
        }

        return true;
    }

    public final void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
    }

    public final void setBounds(Rectangle bounds) {
        this.bounds.setBounds(bounds);
    }

    public final void bindTree(JTree tree) {
        tree.setModel(treeModel);
    }

    public final void refreshRoot() {
        treeModel.nodeChanged(rootNode);
    }

    public final void attachNode(TreeItemSource child, TreeItemSource parent) {

        DefaultMutableTreeNode parentNode;
        TreeNodeWrapper childNode = new TreeNodeWrapper(child.instruction, treeModel);

        // parents of kind 20 or 16 hang the child directly below the root node
        byte kind;
        if ((((kind = parent.instruction.getKind()) == 20) ||
            (kind == 16))) {

            parentNode = rootNode;
        } else {
            parentNode = parent.treeNode;
        }

        // A parent without a tree node leaves the child out of the tree. nodeStructureChanged
        // makes a bound JTree reload that parent's subtree.
        if (parentNode != null) {
            parentNode.add(childNode);
            treeModel.nodeStructureChanged(parentNode);
        }
    }

    /**
     * The owner is found by searching items already in the tree, so owners must be added before
     * their children. Unlike attachNode, this method fires no model event.
     */
    public final void addItem(Instruction item) {

        DefaultMutableTreeNode parentNode = null;

        TreeNodeWrapper childNode = new TreeNodeWrapper(item, treeModel);

        ItemKey parentKey;

        if (((parentKey = item.getKey(KEY_OWNER)).kind == 20) ||
            (parentKey.kind == 16)) {

            parentNode = rootNode;
        }
        else {
            parentNode = findNode(parentKey);
        }


        if (parentNode != null) {
            parentNode.add(childNode);
        } else {
            // An item whose owner isn't found is reported on standard output and left out of the
            // tree.
            System.out.println("no owner: " + item.getKey(KEY_ID).toString() + " " + item.getString(KEY_NAME));
        }

    }

    /**
     * Returns the first node in preorder whose ID key matches key, or null (after logging) when
     * none does.
     */
    public final TreeNodeWrapper findNode(ItemKey key) {

        Enumeration te = rootNode.preorderEnumeration();

        for(;;) {

            if (!te.hasMoreElements()) {
                break;
            }

            Object o;
            TreeNodeWrapper node;

            if (((o = te.nextElement()) instanceof TreeNodeWrapper) &&
                (node = (TreeNodeWrapper)o).instruction.getKey(KEY_ID).matches(key)) {

                return node;
            }
        }

        System.out.println("null Node");
       
        return null;
    }

    public final void registerNode(TreeNodeWrapper node) {
        AppContext.treeView.refreshNode(node, treeModel);
    }

    public final Instruction createItem(byte kind, ItemKey ownerKey, Rectangle bounds) {

        ItemKey key = nextIndex(kind, frameId);

        String name = uniqueTypeName(kind);

        // an owner of kind 16 is replaced by a kind 20 key of this frame
        ItemKey parentKey;
        // createItem pairs the next free index for kind with a default name unique in this window.
        // Copying the owner key first keeps the caller's key unchanged when the kind 16 rewrite
        // below applies.
        if ((parentKey = ownerKey.copy()).kind == 16) {
            parentKey.kind = 20;
            parentKey.index = frameId;
            parentKey.page = -1;
            parentKey.frameId = frameId;
        }

        return AppServices.shapeFactory.create(kind, key, parentKey, name, bounds);
    }

    /**
     * Returns one past the highest index among items of the same kind, so gaps are not reused:
     * indices 0 and 3 give 4, and none gives 0. The new key uses this.frameId and page -1.
     */
    public final ItemKey nextIndex(byte kind, short frameId) {

        int maxIndex = 0;

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;
        ItemKey key;

        while (te.hasMoreElements()) {

            if (((o = te.nextElement()) instanceof TreeNodeWrapper) &&
                ((key = (node = (TreeNodeWrapper)o).instruction.getKey(KEY_ID)).kind == kind) &&
                ((key.index >= maxIndex))) {

                maxIndex = key.index + 1;
            }
        }

        return new ItemKey(kind, maxIndex, (short) -1, this.frameId);
    }

    /**
     * Starts from the label for kind and appends 2, 3 and so on until no item in the window has
     * that name: if "Label" and "Label2" exist, the result is "Label3".
     */
    public final String uniqueTypeName(byte kind) {

        int index = 1;

        String baseStr = MenuLabels.names[kind];

        while(nameExists(baseStr)) {
            baseStr = MenuLabels.names[kind] + (++index);
        }

        return baseStr;
    }

    public final String uniqueName(String base) {

        int index = 1;

        // The base goes through textCodec.encode first and the numeric suffix is added after
        // encoding, so it is the encoded form that must be unique.
        String str = AppServices.textCodec.encode(base);
        String baseStr = str;

        while(nameExists(baseStr)) {
            baseStr = str + (++index);
        }

        return baseStr;
    }

    private boolean nameExists(String name) {

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {

            if (((o = te.nextElement()) instanceof TreeNodeWrapper) &&
                ((node = (TreeNodeWrapper)o).instruction.getString(KEY_NAME).equals(name))) {
                return true;
            }
        }

        return false;
    }

    public final Instruction findItem(ItemKey key) {

        // A null key, or one whose isNull is true, returns null without searching.
        if ((key == null) || key.isNull()) {
            return null;
        }

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {
            if (((o = te.nextElement()) instanceof TreeNodeWrapper) &&
                (node = (TreeNodeWrapper)o).instruction.getKey(KEY_ID).matches(key)) {

                return node.instruction;
            }
        }

        return null;
    }

    /**
     * Top-level items give null because their parent is the plain root node, not a wrapper; an
     * item without a tree node also gives null.
     */
    public final Instruction getParentItem(Instruction item) {

        TreeNode parent;

        if (item.component.treeNode != null) {
            parent = item.component.treeNode.getParent();
        } else {
            return null;
        }

        if (parent == null) {
            return null;
        }
        else if (parent instanceof TreeNodeWrapper) {
            return ((TreeNodeWrapper)parent).instruction;
        }

        return null;
    }

    public final InstructionList getChildren(Instruction item) {

        InstructionList children = new InstructionList(10);

        try {
            // A null item, or one of kind 16, lists the root's direct children. Only direct
            // children are returned, and any exception ends the loop, keeping what was gathered so
            // far.
            Enumeration e = (item == null || item.getKind() == 16) ?
                            rootNode.children() : item.component.treeNode.children();

            while (e.hasMoreElements()) {
                children.add(((TreeNodeWrapper)e.nextElement()).instruction);
            }
        } catch (Exception ex) { }

        return children;
    }

    /**
     * Like nameExists, but skips the given item by identity, so an item keeping its own name
     * during a rename is not reported as a clash.
     */
    public final boolean nameInUseByOther(String name, Instruction item) {

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {

            if (((o = te.nextElement()) instanceof TreeNodeWrapper) &&
                ((node = (TreeNodeWrapper)o).instruction != item) &&
                (node.instruction.getString(KEY_NAME).equals(name))) {

                return true;
            }
        }

        return false;
    }


    public final void collectInBounds(Rectangle region, ItemCollector collector, boolean includeAll) {

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {

            if ((o = te.nextElement()) instanceof TreeNodeWrapper) {

                node = (TreeNodeWrapper)o;

                // Without includeAll, an item already in the collector is skipped; with it, every
                // intersecting item is collected.
                if (!includeAll && collector.contains(node.instruction)) {
                    continue;
                } else if (AppServices.textCodec.intersects(node.instruction.component, region)) {
                    collector.add(node.instruction.component);
                }
            }
        }
    }

    public final boolean equals(Object other) {

        if (other instanceof TreeWindowItem) {

            TreeWindowItem tItem = (TreeWindowItem)other;

            return uniqueKey.equals(tItem.uniqueKey);
        }

        return false;
    }

    public final int hashCode() {

        return uniqueKey.hashCode();
    }

    /**
     * True when any item's component has kind 1; items without a component are skipped.
     */
    public final boolean hasContainer() {

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {

            if ((o = te.nextElement()) instanceof TreeNodeWrapper) {

                node = (TreeNodeWrapper)o;

                if (node.instruction.component != null &&
                   (node.instruction.component.getKind() == 1)) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Calls refresh(true) on the editor of every item that has both a component and an editor.
     */
    public final void applyChanges() {

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {

            if (((o = te.nextElement()) instanceof TreeNodeWrapper) &&
                ((node = (TreeNodeWrapper)o).instruction.component != null) &&
                (node.instruction.component.editor != null)) {

                node.instruction.component.editor.refresh(true);
            }
        }
    }

    public final boolean hasChildren() {

        if (rootNode.getChildCount() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Orders all items depth-first: top-level items are sorted, and each is followed by the items
     * collectByOwner finds for its ID key. For example, top-level A and B with A's child C give A,
     * C, B when A sorts first.
     */
    public final synchronized InstructionList getFlatItems() {

        InstructionList all = new InstructionList(100);
        InstructionList root = new InstructionList(25);

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {
            if ((o = te.nextElement()) instanceof TreeNodeWrapper) {
                node = (TreeNodeWrapper)o;
                all.add(node.instruction);

                if (node.getParent() == rootNode) {
                    root.add(node.instruction);
                }
            }
        }

        root.sort();

        InstructionList result = new InstructionList(all.size);

        for (int i = 0; i < root.size; i++) {
            collectDescendants(result, all, root.get(i));
        }

        all.clear();

        return result;
    }

    /**
     * Appends parent and then recurses into each item that collectByOwner returns for parent's ID
     * key, so recursion depth equals ownership depth.
     */
    private void collectDescendants(InstructionList result, InstructionList all, Instruction parent) {

        result.add(parent);

        InstructionList children = all.collectByOwner(parent.getKey(KEY_ID), true);
        for (int i = 0; i < children.size; i++) {
            collectDescendants(result, all, children.get(i));
        }
        children.clear();
    }

    /**
     * Moves the window to frameId. The field and, on every item, the ID and owner keys, any
     * non-null reference keys and the frame data events are rewritten in place.
     */
    public final void setFrame(short frameId) {

        this.frameId = frameId;

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;
        ItemKey key;

        while (te.hasMoreElements()) {

            if ((o = te.nextElement()) instanceof TreeNodeWrapper) {

                node = (TreeNodeWrapper)o;

                node.instruction.getKey(KEY_ID).frameId = frameId;
                node.instruction.getKey(KEY_OWNER).frameId = frameId;

                if (node.instruction.hasProperty(KEY_REFERENCE) && !(key = node.instruction.getKey(KEY_REFERENCE)).isNull()) {
                    key.frameId = frameId;
                }

                if (node.instruction.hasProperty(KEY_ALT_REFERENCE) && !(key = node.instruction.getKey(KEY_ALT_REFERENCE)).isNull()) {
                    key.frameId = frameId;
                }

                if (node.instruction.hasProperty(KEY_FRAME_DATA)) {
                    node.instruction.getEvents(KEY_FRAME_DATA).setFrameId(frameId);
                }
            }
        }
    }

    /**
     * Detaches each editor from its component's parent before disposing it, then releases the
     * component, destroys the instruction and unlinks the node. Afterwards treeModel and rootNode
     * are null, so this must be the last call.
     */
    public final void dispose() {

        this.uniqueKey = null;
        this.name = null;
        this.bounds = null;

        Enumeration te = rootNode.preorderEnumeration();

        Object o;
        TreeNodeWrapper node;

        while (te.hasMoreElements()) {
            if ((o = te.nextElement()) instanceof TreeNodeWrapper) {

                node = (TreeNodeWrapper)o;

                if (node.instruction.component != null) {
                    if (node.instruction.component.editor != null) {

                        Container parent = null;
                        if ((parent = node.instruction.component.getParent()) != null) {
                            node.instruction.component.editor.detach(parent);
                        }

                        node.instruction.component.editor.dispose();
                    }

                    node.instruction.component.release(true);
                }

                node.instruction.destroy();
                node.setParent(null);
            }
        }

        treeModel = null;
        rootNode = null;
    }
}
