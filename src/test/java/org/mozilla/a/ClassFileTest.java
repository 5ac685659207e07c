package org.mozilla.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** The constant pool d and the stack-map frame g, with the writer c and the types h they call. */
public class ClassFileTest {
    private final d pool = new d(new c());

    private byte[] written(int from) {
        return Arrays.copyOfRange(pool.g, from, pool.d);
    }

    private int object(String className) {
        return pool.b(className) << 8 | 7;
    }

    @Test
    public void utf8EntriesAreModifiedUtf8AndKeptOnce() {
        assertEquals(1, pool.a("a\u00e9\0\u20ac"));
        assertArrayEquals(new byte[] {1, 0, 8, 'a', (byte) 0xC3, (byte) 0xA9, (byte) 0xC0, (byte) 0x80,
                (byte) 0xE2, (byte) 0x82, (byte) 0xAC}, written(0));
        assertEquals(1, pool.a("a\u00e9\0\u20ac"));
        assertEquals(11, pool.d);
        assertEquals(1, pool.b(1));
    }

    @Test
    public void aStringPast65535BytesIsRefused() {
        try {
            pool.a("\u20ac".repeat(21846));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Too big string", e.getMessage());
        }
        assertEquals(0, pool.d);
        assertEquals(1, pool.e);
    }

    @Test
    public void dottedAndSlashedClassNamesShareOneEntry() {
        short index = pool.b("java.lang.String");
        assertEquals(index, pool.b("java/lang/String"));
        assertEquals(7, pool.b((int) index));
        assertArrayEquals(new byte[] {7, 0, 1}, Arrays.copyOfRange(pool.g, 19, 22));
        assertEquals(22, pool.d);
    }

    @Test
    public void nameAndTypeEntryPointsAtBothStrings() {
        short index = pool.a("run", "()V");
        assertEquals(3, index);
        assertEquals(12, pool.b((int) index));
        assertArrayEquals(new byte[] {12, 0, 1, 0, 2}, Arrays.copyOfRange(pool.g, 12, 17));
    }

    @Test
    public void bufferGrowsAndKeepsWhatWasWritten() {
        pool.a("x");
        pool.a("y".repeat(300));
        assertTrue(pool.g.length >= pool.d);
        assertEquals(4 + 303, pool.d);
        assertEquals('x', pool.g[3]);
        assertEquals('y', pool.g[pool.d - 1]);
    }

    @Test
    public void firstMergeTakesTheIncomingState() {
        g frame = new g(0, 2, 1, new int[2]);
        assertTrue(frame.a(new int[] {1, 4, 0}, 2, new int[] {2}, 1, pool));
        assertArrayEquals(new int[] {1, 4}, frame.a());
        assertArrayEquals(new int[] {2}, frame.c());
    }

    @Test
    public void laterMergesCombineEachSlot() {
        g frame = new g(0, 3, 0, new int[3]);
        frame.a(new int[] {object("java.lang.Integer"), 5, 1}, 3, new int[0], 0, pool);
        assertFalse(frame.a(new int[] {object("java.lang.Integer"), 5, 1}, 3, new int[0], 0, pool));
        assertTrue(frame.a(new int[] {object("java.lang.Long"), object("java.lang.String"), 2}, 3, new int[0], 0, pool));
        int[] locals = frame.a();
        assertEquals("java.lang.Number", pool.a(locals[0] >>> 8));
        assertEquals(object("java.lang.String"), locals[1]);
        assertEquals(0, locals[2]);
        try {
            frame.a(new int[2], 2, new int[0], 0, pool);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("bad merge attempt", e.getMessage());
        }
    }

    @Test
    public void twoSlotTypesAreFolded() {
        g frame = new g(0, 3, 0, new int[] {4, 0, 1, 0});
        assertArrayEquals(new int[] {4, 1}, frame.b());
        assertArrayEquals(new int[0], new g(0, 2, 0, new int[2]).b());
    }
}
