package org.mozilla.a;

final class b
{
    byte[] f;
    String a;
    String b;
    short c;
    short d;
    short e;

    /**
     * Stores the arguments as given; f is not set here and starts null.
     */
    b(String name, short accessFlags, String descriptor, short attributeCount, short slotCount)
    {
        a = name;
        c = accessFlags;
        b = descriptor;
        d = attributeCount;
        e = slotCount;
    }
}
