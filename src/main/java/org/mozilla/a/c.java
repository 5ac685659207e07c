package org.mozilla.a;

/**
 * Class-file writer; holds the helpers that its constant pool d calls.
 */
final class c
{

    // Writes value as a big-endian 16-bit number and returns the offset after it
    static int a(short value, byte buffer[], int offset)
    {
        buffer[offset] = (byte)(value >>> 8);
        buffer[offset + 1] = (byte)value;
        return offset + 2;
    }

    // Gives a dotted class name's slashed form: "java.lang.String" becomes "java/lang/String".
    static String b(String name)
    {
        return name.replace('.', '/');
    }

    // Returns a char buffer of at least length chars; the same buffer serves later calls.
    final char[] n(int length)
    {
        if(a == null || a.length < length)
            a = new char[length];
        return a;
    }

    private char a[];
}
