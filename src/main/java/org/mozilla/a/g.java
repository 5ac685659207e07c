package org.mozilla.a;

final class g
{

    g(int offset, int localCount, int stackCount, int[] locals)
    {
        this.a = offset;
        this.b = localCount;
        this.c = stackCount;
        f = new int[locals.length];
        // Copies the locals, so later changes to the caller's array do not reach this frame.
        System.arraycopy(locals, 0, f, 0, locals.length);
        g = new int[0];
        d = false;
        e = false;
    }

    private static boolean a(int state1[], int state2[], int count, d pool)
    {
        boolean merged = false;
        for(int i = 0; i < count; i++)
        {
            int original = state1[i];
            state1[i] = h.a(state1[i], state2[i], pool);
            // Reports a change if any entry differs after merging.
            if(original != state1[i])
                merged = true;
        }

        return merged;
    }

    final boolean a(int newLocals[], int newLocalsSize, int newStack[], int newStackSize, d pool)
    {
        // The first merge just takes the incoming state and sets d.
        if(!d)
        {
            System.arraycopy(newLocals, 0, f, 0, newLocalsSize);
            g = new int[newStackSize];
            System.arraycopy(newStack, 0, g, 0, newStackSize);
            d = true;
            return true;
        }
        // Later merges need the same locals and stack sizes as the stored state.
        if(f.length != newLocalsSize || g.length != newStackSize)
            throw new IllegalArgumentException("bad merge attempt");
        // Kept as separate statements so the stack is merged even when the locals changed.
        boolean changedLocals = a(f, newLocals, newLocalsSize, pool);
        boolean changedStack = a(g, newStack, newStackSize, pool);
        return changedLocals || changedStack;
    }

    final int[] a()
    {
        int nonObject[] = new int[f.length];
        System.arraycopy(f, 0, nonObject, 0, f.length);
        return nonObject;
    }

    // Drops trailing empty locals and collapses two-slot entries into one
    final int[] b()
    {
        int trimmedCount;
        // Trailing 0 entries are dropped unless the entry before them satisfies h.c.
        for(trimmedCount = f.length - 1; trimmedCount >= 0 && f[trimmedCount] == 0 && (trimmedCount == 0 || !h.c(f[trimmedCount - 1])); trimmedCount--);
        trimmedCount++;
        int actualSize = trimmedCount;
        for(int j = 0; j < trimmedCount; j++)
            if(h.c(f[j]))
                actualSize--;

        int nonObject[] = new int[actualSize];
        int nonos = 0;
        for(int n = 0; nonos < nonObject.length; nonos++)
        {
            nonObject[nonos] = f[n];
            // An entry that satisfies h.c consumes the following slot as well.
            if(h.c(f[n]))
                n++;
            n++;
        }

        return nonObject;
    }

    final int[] c()
    {
        int nonObject[] = new int[g.length];
        System.arraycopy(g, 0, nonObject, 0, g.length);
        return nonObject;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("sb ")).append(a).toString();
    }

    int a;
    int b;
    int c;
    private int f[];
    private int g[];
    boolean d;
    boolean e;
}
