/*
 * Gives ConstantPool its byte and name helpers: big-endian 16-bit writes, dotted-to-slashed class
 * names, and one reusable char buffer.
 */
package org.mozilla.a;

/**
 * Class-file writer; holds the helpers that its ConstantPool calls.
 */
final class ClassFileWriter
{

    // Writes value as a big-endian 16-bit number and returns the offset after it
    static int putInt16(short value, byte buffer[], int offset)
    {
        // A negative short, such as an index above 32767, still yields its two low bytes, because
        // the byte cast keeps only the low 8 bits of each shift.
        buffer[offset] = (byte)(value >>> 8);
        buffer[offset + 1] = (byte)value;
        return offset + 2;
    }

    // Gives a dotted class name's slashed form: "java.lang.String" becomes "java/lang/String".
    static String getSlashedForm(String name)
    {
        return name.replace('.', '/');
    }

    // Returns a char buffer of at least length chars; the same buffer serves later calls.
    final char[] getCharBuffer(int length)
    {
        if(charBuffer == null || charBuffer.length < length)
            charBuffer = new char[length];
        return charBuffer;
    }

    private char[] charBuffer;
}
