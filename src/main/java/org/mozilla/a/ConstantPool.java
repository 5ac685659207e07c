/*
 * Builds a class file's constant pool as a growing byte array. Each add method reserves room with
 * ensure, writes a tag and its payload at top, advances top and hands out the next pool index.
 * addUtf8 and addClass look up earlier entries in their maps, so a repeated name reuses one index.
 * addNameAndType and addClass call addUtf8 first, so the entries they refer to are written before
 * them. poolTypes and constantData record each index's tag and value for later lookups such as the
 * one in TypeInfo.merge.
 */
package org.mozilla.a;

import org.mozilla.javascript.ObjToIntMap;
import org.mozilla.javascript.UintMap;

public final class ConstantPool
{

    /**
     * nextIndex starts at 1 because constant pool indices begin at 1; bytes starts at 256 and top is
     * the write offset.
     */
    ConstantPool(ClassFileWriter writer)
    {
        a = new UintMap();
        utf8Indexes = new ObjToIntMap();
        b = new ObjToIntMap();
        c_3 = new ObjToIntMap();
        classIndexes = new ObjToIntMap();
        k = new ObjToIntMap();
        constantData = new UintMap();
        poolTypes = new UintMap();
        this.writer = writer;
        nextIndex = 1;
        bytes = new byte[256];
        top = 0;
    }

    // Returns the end index up to which the text fits in a 65535-byte modified UTF-8 entry
    static int getUtfEncodingLimit(String s, int start, int end)
    {
        // Each char needs at most 3 bytes, so 21845 chars or fewer always fit.
        if((end - start) * 3 <= 65535)
            return end;
        // len counts down the bytes still free; for example, 70000 ASCII chars from index 0 take
        // it below zero at index 65535, which is returned.
        int len = 65535;
        for(int cur = start; cur != end; cur++)
        {
            char ch = s.charAt(cur);
            // NUL and chars above 0x7F take 2 or 3 bytes in modified UTF-8.
            if(ch == 0 || ch > '\177')
            {
                if(ch < '\u07FF')
                    len -= 2;
                else
                    len -= 3;
            } else
            {
                len--;
            }
            // Returns the index of the first char that does not fit.
            if(len < 0)
                return cur;
        }

        return end;
    }

    /**
     * Returns the value stored for index: the string of a UTF-8 entry, or the class name in the
     * spelling last passed to addClass.
     */
    final Object getConstantData(int index)
    {
        return constantData.getObject(index);
    }

    // Adds a UTF-8 entry (tag 1) encoded as modified UTF-8
    final short addUtf8(String s)
    {
        // A string that was already added returns its earlier index without being written again.
        int index = utf8Indexes.get(s, -1);
        boolean flag = false;
        if(index == -1)
        {
            int len = s.length();
            // More than 65535 chars can never fit, so the method fails before reserving any room.
            if(len > 65535)
            {
                flag = true;
            } else
            {
                // Reserves the worst case: 3 bytes per char plus the tag and the 2-byte length.
                ensure(len * 3 + 3);
                int cur = top;
                bytes[cur++] = 1;
                // The length bytes are filled in once the encoded size is known.
                cur += 2;
                // Copying into the writer's shared buffer lets the loop read plain chars; only the
                // first len entries belong to this string.
                char[] chars = writer.getCharBuffer(len);
                s.getChars(0, len, chars, 0);
                for(int i = 0; i != len; i++)
                {
                    char ch = chars[i];
                    if(ch == 0 || ch > '\177')
                    {
                        // For example, é (0xE9) gives 0xC3 0xA9, and € (0x20AC) takes the
                        // three-byte branch and gives 0xE2 0x82 0xAC.
                        if(ch <= '\u07FF')
                        {
                            // NUL encodes as C0 80, so the output never holds a zero byte.
                            bytes[cur++] = (byte)(192 | ch >> 6);
                            bytes[cur++] = (byte)(128 | ch & 63);
                        } else
                        {
                            bytes[cur++] = (byte)(224 | ch >> 12);
                            bytes[cur++] = (byte)(128 | ch >> 6 & 63);
                            bytes[cur++] = (byte)(128 | ch & 63);
                        }
                    } else
                    {
                        bytes[cur++] = (byte)ch;
                    }
                }

                // The encoded length excludes the tag and the two length bytes; for "é" the whole
                // entry is 01 00 02 C3 A9.
                int utfLen = cur - (top + 1 + 2);
                // On overflow top and nextIndex stay unchanged, so the bytes just written are discarded.
                if(utfLen > 65535)
                {
                    flag = true;
                } else
                {
                    // Big-endian 16-bit length.
                    bytes[top + 1] = (byte)(utfLen >>> 8);
                    bytes[top + 2] = (byte)utfLen;
                    top = cur;
                    index = nextIndex++;
                    utf8Indexes.put(s, index);
                }
            }
            if(flag)
                throw new IllegalArgumentException("Too big string");
        }
        setConstantData(index, s);
        // poolTypes maps each index to its tag, which getConstantType reads back.
        poolTypes.put(index, 1);
        return (short)index;
    }

    // Adds a name-and-type entry (tag 12)
    final short addNameAndType(String name, String type)
    {
        // Every call writes a fresh entry: unlike addUtf8 and addClass, no map is checked for an
        // earlier name-and-type pair, though both strings reuse their UTF-8 entries.
        short nameIdx = addUtf8(name);
        short typeIdx = addUtf8(type);
        // Tag byte plus two 2-byte indices.
        ensure(5);
        bytes[top++] = 12;
        // putInt16 returns the offset after its two bytes, so top ends just past the entry.
        top = ClassFileWriter.putInt16(nameIdx, bytes, top);
        top = ClassFileWriter.putInt16(typeIdx, bytes, top);
        // The tag is stored under nextIndex before the increment, which is the index returned.
        poolTypes.put(nextIndex, 12);
        return (short)nextIndex++;
    }

    final void setConstantData(int index, Object value)
    {
        constantData.put(index, value);
    }

    final byte getConstantType(int index)
    {
        // Gives 0 for an index with no recorded tag.
        return (byte)poolTypes.getInt(index, 0);
    }

    // Adds a class entry (tag 7)
    final short addClass(String name)
    {
        // Worked case: "java.lang.String" first misses, is converted to "java/lang/String", and
        // gets one UTF-8 entry and one class entry; both spellings then map to that index.
        int classIdx = classIndexes.get(name, -1);
        if(classIdx == -1)
        {
            String classNameKey = name;
            // A name with '.' after its first char is also looked up under its converted form;
            // both spellings then map to one index.
            if(name.indexOf('.') > 0)
            {
                classNameKey = ClassFileWriter.getSlashedForm(name);
                classIdx = classIndexes.get(classNameKey, -1);
                if(classIdx != -1)
                    classIndexes.put(name, classIdx);
            }
            if(classIdx == -1)
            {
                short nameIdx = addUtf8(classNameKey);
                // Tag byte plus one 2-byte index.
                ensure(3);
                bytes[top++] = 7;
                top = ClassFileWriter.putInt16(nameIdx, bytes, top);
                classIdx = nextIndex++;
                classIndexes.put(classNameKey, classIdx);
                if(!name.equals(classNameKey))
                    classIndexes.put(name, classIdx);
            }
        }
        // constantData keeps this call's spelling, so a later call with the other spelling
        // replaces the stored name for the same index.
        setConstantData(classIdx, name);
        poolTypes.put(classIdx, 7);
        return (short)classIdx;
    }

    public final void ensure(int extra)
    {
        // Nothing is written here; once ensure returns, at least extra bytes are free past top.
        int needed = top + extra;
        byte[] currentBuffer = bytes;
        if(needed > currentBuffer.length)
        {
            // Doubles capacity, or grows to exactly what is needed: length 256, top 250 and extra
            // 600 give 850.
            int dataSize = currentBuffer.length * 2;
            if(needed > dataSize)
                dataSize = needed;
            byte[] newBuffer = new byte[dataSize];
            // Only the top bytes written so far are copied.
            System.arraycopy(bytes, 0, newBuffer, 0, top);
            bytes = newBuffer;
        }
    }

    UintMap a;
    private ObjToIntMap utf8Indexes;
    ObjToIntMap b;
    ObjToIntMap c_3;
    private ObjToIntMap classIndexes;
    private ObjToIntMap k;
    private UintMap constantData;
    /**
     * Tag of each pool index, set by every add method.
     */
    public UintMap poolTypes;
    private ClassFileWriter writer;
    /**
     * Index the next new entry takes; it only ever grows.
     */
    public int nextIndex;
    /**
     * Pool entries as written; bytes past top are unused room.
     */
    public byte[] bytes;
    /**
     * Length of the written data, which is also the offset where the next entry starts.
     */
    public int top;
}
