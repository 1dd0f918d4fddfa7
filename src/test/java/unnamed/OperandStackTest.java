/*
 * Exercises OperandStack with three items that differ in kind and scope page, and ends with a
 * check of NumericWriter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class OperandStackTest {
    /**
     * Builds an item whose ID key carries the kind and whose scope key carries the given page.
     */
    static Instruction item(int kind, int scopePage) {
        Instruction i = new Instruction(new ItemKey((byte) kind, 1, (short) 0, (short) 0),
                new ItemKey((byte) 0, 0, (short) 0, (short) 0), "i", new Rectangle());
        i.put(Stackable.KEY_SCOPE, new ItemKey((byte) 0, 0, (short) scopePage, (short) 0));
        return i;
    }

    @Test
    void growsKeepsTopOnlyForMembersAndChecksScopes() {
        Instruction a = item(3, 0), b = item(23, 0), c = item(23, 1);
        // Starts with room for one item, so pushing two must grow it.
        OperandStack s = new OperandStack(1);
        s.pushAll(new Instruction[] {a, b});
        s.setTop(c);
        // c was not pushed, so setTop leaves top empty; b was, so it becomes top.
        assertNull(s.top);
        s.setTop(b);
        assertSame(b, s.top);
        assertArrayEquals(new Instruction[] {a, b}, s.toArray());
        assertTrue(s.containsKind((byte) 23) && !s.containsKind((byte) 5));
        assertTrue(s.hasConsistentTypes());
        s.pushAll(new Instruction[] {c});
        // c's scope page 1 differs from page 0 of a and b.
        assertFalse(s.hasConsistentTypes());
        s.clear();
        // After clear the proper list is empty.
        assertEquals(0, s.toProperList().size);
        NumericWriter w = new NumericWriter();
        w.write(42);
        assertEquals("42", w.toString());
    }
}
