/*
 * Checks how ConstantPool writes entries into its byte buffer and reuses them, and how SuperBlock
 * merges incoming local and stack states. The pool tests read pool.bytes and pool.top directly, so
 * each expected offset follows from entry sizes. A UTF-8 entry takes three bytes plus its encoded
 * text, a class entry takes three bytes, and a name-and-type entry takes five. The frame tests
 * pass packed type values to merge and then compare the frame's locals and stack.
 */
package org.mozilla.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** The ConstantPool and the SuperBlock frame, with the ClassFileWriter and TypeInfo they call. */
public class ClassFileTest {
    private final ConstantPool pool = new ConstantPool(new ClassFileWriter());

    private byte[] written(int from) {
        return Arrays.copyOfRange(pool.bytes, from, pool.top);
    }

    private int object(String className) {
        // Puts the class entry's pool index above a low byte of 7, so that shifting right by eight
        // recovers the index.
        return pool.addClass(className) << 8 | 7;
    }

    @Test
    public void utf8EntriesAreModifiedUtf8AndKeptOnce() {
        assertEquals(1, pool.addUtf8("a\u00e9\0\u20ac"));
        // In modified UTF-8 the characters take 1, 2, 2 and 3 bytes, which gives the length 8. The
        // NUL is written as two bytes instead of a zero byte.
        assertArrayEquals(new byte[] {1, 0, 8, 'a', (byte) 0xC3, (byte) 0xA9, (byte) 0xC0, (byte) 0x80,
                (byte) 0xE2, (byte) 0x82, (byte) 0xAC}, written(0));
        // Adding the same text again returns index 1 and writes nothing, so top stays at 3 + 8 =
        // 11.
        assertEquals(1, pool.addUtf8("a\u00e9\0\u20ac"));
        assertEquals(11, pool.top);
        assertEquals(1, pool.getConstantType(1));
    }

    @Test
    public void aStringPast65535BytesIsRefused() {
        try {
            // 21846 euro signs at three bytes each come to 65538 bytes, which is just past the
            // 65535 limit.
            pool.addUtf8("\u20ac".repeat(21846));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Too big string", e.getMessage());
        }
        // The refused string leaves no bytes behind and uses up no index.
        assertEquals(0, pool.top);
        assertEquals(1, pool.nextIndex);
    }

    @Test
    public void dottedAndSlashedClassNamesShareOneEntry() {
        short index = pool.addClass("java.lang.String");
        assertEquals(index, pool.addClass("java/lang/String"));
        assertEquals(7, pool.getConstantType((int) index));
        // The slashed name's UTF-8 entry fills bytes 0 to 18 (3 + 16). The class entry follows it
        // and points at index 1.
        assertArrayEquals(new byte[] {7, 0, 1}, Arrays.copyOfRange(pool.bytes, 19, 22));
        assertEquals(22, pool.top);
    }

    @Test
    public void nameAndTypeEntryPointsAtBothStrings() {
        short index = pool.addNameAndType("run", "()V");
        assertEquals(3, index);
        assertEquals(12, pool.getConstantType((int) index));
        // "run" and "()V" take six bytes each and indexes 1 and 2. The pair entry then starts at
        // byte 12.
        assertArrayEquals(new byte[] {12, 0, 1, 0, 2}, Arrays.copyOfRange(pool.bytes, 12, 17));
    }

    @Test
    public void bufferGrowsAndKeepsWhatWasWritten() {
        pool.addUtf8("x");
        pool.addUtf8("y".repeat(300));
        assertTrue(pool.bytes.length >= pool.top);
        // 4 bytes for "x" plus 303 for the 300-character string.
        assertEquals(4 + 303, pool.top);
        assertEquals('x', pool.bytes[3]);
        assertEquals('y', pool.bytes[pool.top - 1]);
    }

    @Test
    public void firstMergeTakesTheIncomingState() {
        SuperBlock frame = new SuperBlock(0, 2, 1, new int[2]);
        // Only the first two locals count, because the length given is 2.
        assertTrue(frame.merge(new int[] {1, 4, 0}, 2, new int[] {2}, 1, pool));
        assertArrayEquals(new int[] {1, 4}, frame.getLocals());
        assertArrayEquals(new int[] {2}, frame.getStack());
    }

    @Test
    public void laterMergesCombineEachSlot() {
        SuperBlock frame = new SuperBlock(0, 3, 0, new int[3]);
        frame.merge(new int[] {object("java.lang.Integer"), 5, 1}, 3, new int[0], 0, pool);
        // An identical state changes nothing, so merge reports false.
        assertFalse(frame.merge(new int[] {object("java.lang.Integer"), 5, 1}, 3, new int[0], 0, pool));
        assertTrue(frame.merge(new int[] {object("java.lang.Long"), object("java.lang.String"), 2}, 3, new int[0], 0, pool));
        int[] locals = frame.getLocals();
        // Merging Integer with Long leaves their common superclass, Number.
        assertEquals("java.lang.Number", pool.getConstantData(locals[0] >>> 8));
        assertEquals(object("java.lang.String"), locals[1]);
        // Slots holding 1 and then 2 merge to 0.
        assertEquals(0, locals[2]);
        try {
            // A locals count that differs from the frame's three is refused.
            frame.merge(new int[2], 2, new int[0], 0, pool);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("bad merge attempt", e.getMessage());
        }
    }

    @Test
    public void twoSlotTypesAreFolded() {
        SuperBlock frame = new SuperBlock(0, 3, 0, new int[] {4, 0, 1, 0});
        // The zero after 4 and the trailing zero are dropped, leaving {4, 1}. All-zero locals trim
        // to an empty array.
        assertArrayEquals(new int[] {4, 1}, frame.getTrimmedLocals());
        assertArrayEquals(new int[0], new SuperBlock(0, 2, 0, new int[2]).getTrimmedLocals());
    }
}
