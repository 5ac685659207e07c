/*
 * Works on verification types packed into ints. isTwoWords tests the tag, and merge joins two
 * types when frames meet, loading object classes by name to find a shared superclass and adding
 * that class to the ConstantPool.
 */
package org.mozilla.a;

/**
 * Verification types as the JVM specification numbers them: 0 top, 1 int, 2 float, 3 double,
 * 4 long, 5 null, 6 uninitialized this, 7 object, 8 uninitialized. The tag is the low byte; an
 * object type carries its class entry's index from the ConstantPool above it.
 */
final class TypeInfo
{

    // long and double take two slots
    static boolean isTwoWords(int type)
    {
        int tag = type & 0xFF;
        return tag == 3 || tag == 4;
    }

    // Merges two types: equal ones stay, null with an object gives the object, two object types
    // give their nearest common superclass, anything else gives top.
    static int merge(int type1, int type2, ConstantPool pool)
    {
        if(type1 == type2)
            return type1;
        int tag1 = type1 & 0xFF;
        int tag2 = type2 & 0xFF;
        if(tag1 == 5 && tag2 == 7)
            return type2;
        if(tag1 == 7 && tag2 == 5)
            return type1;
        // For example, int with float, or two uninitialized types with different payloads, give
        // top.
        if(tag1 != 7 || tag2 != 7)
            return 0;
        Class<?> common = loadClass(pool.getConstantData(type1 >>> 8));
        Class<?> other = loadClass(pool.getConstantData(type2 >>> 8));
        // An interface or an unknown class has no superclass to share, so the result is Object.
        while(common != null && other != null && !common.isAssignableFrom(other))
            common = common.getSuperclass();
        String name = common == null || other == null ? "java/lang/Object" : common.getName();
        // For example, Integer and Long climb from Integer to Number, which accepts Long, so the
        // result is Number's class index shifted up with tag 7; masking with 0xFFFF keeps an index
        // above 32767 positive.
        return (pool.addClass(name) & 0xFFFF) << 8 | 7;
    }

    private static Class<?> loadClass(Object className)
    {
        try
        {
            // Passing false loads the class without running its static initializers.
            return Class.forName(className.toString().replace('/', '.'), false, TypeInfo.class.getClassLoader());
        } catch(ClassNotFoundException e)
        {
            return null;
        }
    }
}
