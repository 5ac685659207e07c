package org.mozilla.a;

import org.mozilla.javascript.ObjToIntMap;
import org.mozilla.javascript.UintMap;

public final class d
{

    /**
     * e starts at 1 because constant pool indices begin at 1; g starts at 256 bytes and d is the
     * write offset.
     */
    d(c writer)
    {
        a = new UintMap();
        i = new ObjToIntMap();
        b = new ObjToIntMap();
        c_3 = new ObjToIntMap();
        j = new ObjToIntMap();
        k = new ObjToIntMap();
        l = new UintMap();
        f = new UintMap();
        h = writer;
        e = 1;
        g = new byte[256];
        d = 0;
    }

    // Returns the end index up to which the text fits in a 65535-byte modified UTF-8 entry
    static int a(String s, int start, int end)
    {
        // Each char needs at most 3 bytes, so 21845 chars or fewer always fit.
        if((end - start) * 3 <= 65535)
            return end;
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

    final Object a(int index)
    {
        return l.getObject(index);
    }

    // Adds a UTF-8 entry (tag 1) encoded as modified UTF-8
    final short a(String s)
    {
        // A string that was already added returns its earlier index without being written again.
        int index = this.i.get(s, -1);
        boolean flag = false;
        if(index == -1)
        {
            int len = s.length();
            if(len > 65535)
            {
                flag = true;
            } else
            {
                // Reserves the worst case: 3 bytes per char plus the tag and the 2-byte length.
                c(len * 3 + 3);
                int cur = d;
                g[cur++] = 1;
                // The length bytes are filled in once the encoded size is known.
                cur += 2;
                char chars[] = h.n(len);
                s.getChars(0, len, chars, 0);
                for(int i = 0; i != len; i++)
                {
                    char ch = chars[i];
                    if(ch == 0 || ch > '\177')
                    {
                        if(ch <= '\u07FF')
                        {
                            // NUL encodes as C0 80, so the output never holds a zero byte.
                            g[cur++] = (byte)(192 | ch >> 6);
                            g[cur++] = (byte)(128 | ch & 63);
                        } else
                        {
                            g[cur++] = (byte)(224 | ch >> 12);
                            g[cur++] = (byte)(128 | ch >> 6 & 63);
                            g[cur++] = (byte)(128 | ch & 63);
                        }
                    } else
                    {
                        g[cur++] = (byte)ch;
                    }
                }

                int utfLen = cur - (d + 1 + 2);
                // On overflow d and e stay unchanged, so the bytes just written are discarded.
                if(utfLen > 65535)
                {
                    flag = true;
                } else
                {
                    // Big-endian 16-bit length.
                    g[d + 1] = (byte)(utfLen >>> 8);
                    g[d + 2] = (byte)utfLen;
                    d = cur;
                    index = e++;
                    this.i.put(s, index);
                }
            }
            if(flag)
                throw new IllegalArgumentException("Too big string");
        }
        a(index, s);
        // f maps each index to its tag, which b(int) reads back.
        f.put(index, 1);
        return (short)index;
    }

    // Adds a name-and-type entry (tag 12)
    final short a(String name, String type)
    {
        short nameIdx = a(name);
        short typeIdx = a(type);
        // Tag byte plus two 2-byte indices.
        c(5);
        g[d++] = 12;
        d = c.a(nameIdx, g, d);
        d = c.a(typeIdx, g, d);
        // The tag is stored under e before the increment, which is the index returned.
        f.put(e, 12);
        return (short)e++;
    }

    final void a(int index, Object value)
    {
        l.put(index, value);
    }

    final byte b(int index)
    {
        // Gives 0 for an index with no recorded tag.
        return (byte)f.getInt(index, 0);
    }

    // Adds a class entry (tag 7)
    final short b(String name)
    {
        int classIdx = j.get(name, -1);
        if(classIdx == -1)
        {
            String classNameKey = name;
            // A name with '.' after its first char is also looked up under its converted form;
            // both spellings then map to one index.
            if(name.indexOf('.') > 0)
            {
                classNameKey = c.b(name);
                classIdx = j.get(classNameKey, -1);
                if(classIdx != -1)
                    j.put(name, classIdx);
            }
            if(classIdx == -1)
            {
                short nameIdx = a(classNameKey);
                // Tag byte plus one 2-byte index.
                c(3);
                g[d++] = 7;
                d = c.a(nameIdx, g, d);
                classIdx = e++;
                j.put(classNameKey, classIdx);
                if(!name.equals(classNameKey))
                    j.put(name, classIdx);
            }
        }
        a(classIdx, name);
        f.put(classIdx, 7);
        return (short)classIdx;
    }

    public final void c(int extra)
    {
        int needed = d + extra;
        byte currentBuffer[] = g;
        if(needed > currentBuffer.length)
        {
            // Doubles capacity, or grows to exactly what is needed: length 256, d 250 and extra
            // 600 give 850.
            int dataSize = currentBuffer.length * 2;
            if(needed > dataSize)
                dataSize = needed;
            byte newBuffer[] = new byte[dataSize];
            // Only the d bytes written so far are copied.
            System.arraycopy(g, 0, newBuffer, 0, d);
            g = newBuffer;
        }
    }

    UintMap a;
    private ObjToIntMap i;
    ObjToIntMap b;
    ObjToIntMap c_3;
    private ObjToIntMap j;
    private ObjToIntMap k;
    private UintMap l;
    public UintMap f;
    private c h;
    public int e;
    public byte g[];
    public int d;
}
