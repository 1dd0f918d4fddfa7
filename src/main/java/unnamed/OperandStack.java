/*
 * Holds instructions in a growable array, plus a separate top slot that is not counted among them.
 * Entries are added in bulk by pushAll, read by index or copied out, and removed all at once by
 * clear. setTop accepts only an instruction already stored, and the kind checks look at both the
 * stored entries and top.
 */
package unnamed;

public final class OperandStack implements Stackable {

    public OperandStack(int capacity) {
        datastack = new Instruction[capacity];
        top = null;
        count = 0;
    }

    /**
     * Uses indexOf, so an instruction equal to a stored one is accepted; anything else leaves top
     * unchanged.
     */
    public final void setTop(Instruction instruction) {
        if (contains(instruction)) {
            top = instruction;
        }
    }

    public final void pushAll(Instruction instructions[]) {
        int length = instructions.length;
        ensureCapacity(count + length);
        for (int j = 0; j < length; j++) {
            datastack[count + j] = instructions[j];
        }

        count += length;
    }

    /**
     * Indexes the array directly. Past count but inside the capacity it returns null, and beyond
     * the capacity the array throws.
     */
    public final Instruction get(int index) {
        return datastack[index];
    }

    public final Instruction getDereferenced(int i) {
        // kind 7 wraps a reference; return the instruction it points to
        if (datastack[i].getKind() == 7) {
            return ((Reference) datastack[i].value).dereference().value;
        } else {
            return datastack[i];
        }
    }

    public final Instruction[] toArray() {
        Instruction copy[] = new Instruction[count];
        System.arraycopy(datastack, 0, copy, 0, count);

        return copy;
    }

    public final InstructionList toProperList() {
        InstructionList list;
        (list = new InstructionList(count)).addAll(toArray());
        return list;
    }

    /**
     * Compares each kind-23 entry's key with the first such key, not with each other, then checks
     * top's key. With no kind-23 entry stored, top is not checked and the result is true.
     */
    public final boolean hasConsistentTypes() {
        ItemKey key = null;
        for (int i = 0; i < count; i++) {
            if (datastack[i].getKind() == 23) {
                ItemKey current = datastack[i].getKey(KEY_SCOPE);
                if (key == null) {
                    key = current;
                } else if (!current.compatibleWith(key)) {
                    return false;
                }
            }
        }

        if (top != null && top.getKind() == 23) {
            ItemKey topKey = top.getKey(KEY_SCOPE);
            if (key != null && !topKey.compatibleWith(key)) {
                return false;
            }
        }

        return true;
    }

    public final int indexOf(Instruction instruction) {
        for (int i = 0; i < count; i++) {
            if (datastack[i].equals(instruction)) {
                return i;
            }
        }

        return -1;
    }

    public final boolean containsKind(byte kind) {
        for (int i = 0; i < count; i++) {
            if (datastack[i].getKind() == kind) {
                return true;
            }
        }

        if (top != null && top.getKind() == kind) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean contains(Instruction instruction) {
        if (indexOf(instruction) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entries are nulled so the array drops its references; the capacity is kept.
     */
    public final void clear() {
        for (int i = 0; i < count; i++) {
            datastack[i] = null;
        }

        top = null;
        count = 0;
    }

    /**
     * Grows by half plus one, or straight to minCapacity if larger: 10 becomes 16, but a need of
     * 20 gives 20. Capacity 0 grows to at least 1.
     */
    private void ensureCapacity(int minCapacity) {
        int length = datastack.length;
        if (minCapacity > length) {
            Instruction old[] = datastack;
            int newLength;
            if ((newLength = length * 3 / 2 + 1) < minCapacity) {
                newLength = minCapacity;
            }
            datastack = new Instruction[newLength];
            System.arraycopy(old, 0, datastack, 0, count);
        }
    }

    private Instruction datastack[];
    public Instruction top;
    public int count;
}
