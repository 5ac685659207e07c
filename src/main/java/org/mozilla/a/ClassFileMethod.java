/*
 * Holds one method's name, descriptor, access flags, attribute count and slot count as given, with
 * its code bytes in a field that starts null.
 */
package org.mozilla.a;

final class ClassFileMethod
{
    byte[] code;
    String name;
    String descriptor;
    short accessFlags;
    short attributeCount;
    short slotCount;

    /**
     * Stores the arguments as given; code is not set here and starts null.
     */
    ClassFileMethod(String name, short accessFlags, String descriptor, short attributeCount, short slotCount)
    {
        this.name = name;
        this.accessFlags = accessFlags;
        this.descriptor = descriptor;
        this.attributeCount = attributeCount;
        this.slotCount = slotCount;
    }
}
