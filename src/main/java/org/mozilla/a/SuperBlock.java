/*
 * Stores the verifier frame at one code offset, with local and stack types held as TypeInfo ints.
 * The first merge fills the frame, and later merges widen it through TypeInfo.merge, which may add
 * class entries to the ConstantPool. The accessors hand out copies, and getTrimmedLocals gives the
 * compact locals form with two-slot types counted once.
 */
package org.mozilla.a;

final class SuperBlock
{

    SuperBlock(int offset, int localCount, int stackCount, int[] locals)
    {
        this.offset = offset;
        this.localCount = localCount;
        this.stackCount = stackCount;
        this.locals = new int[locals.length];
        // Copies the locals, so later changes to the caller's array do not reach this frame.
        System.arraycopy(locals, 0, this.locals, 0, locals.length);
        // The stack stays empty until the first merge sets it.
        stack = new int[0];
        isInitialized = false;
        e = false;
    }

    /**
     * state2 must hold at least count entries; each merged result is written back into state1.
     */
    private static boolean mergeState(int[] state1, int[] state2, int count, ConstantPool pool)
    {
        boolean merged = false;
        for(int i = 0; i < count; i++)
        {
            int original = state1[i];
            state1[i] = TypeInfo.merge(state1[i], state2[i], pool);
            // Reports a change if any entry differs after merging.
            if(original != state1[i])
                merged = true;
        }

        return merged;
    }

    final boolean merge(int[] newLocals, int newLocalsSize, int[] newStack, int newStackSize, ConstantPool pool)
    {
        // The first merge just takes the incoming state and sets isInitialized.
        if(!isInitialized)
        {
            // newLocalsSize may not exceed the locals length given to the constructor, and any
            // locals past it keep their constructor values.
            System.arraycopy(newLocals, 0, locals, 0, newLocalsSize);
            stack = new int[newStackSize];
            System.arraycopy(newStack, 0, stack, 0, newStackSize);
            isInitialized = true;
            return true;
        }
        // Later merges need the same locals and stack sizes as the stored state.
        if(locals.length != newLocalsSize || stack.length != newStackSize)
            throw new IllegalArgumentException("bad merge attempt");
        // Kept as separate statements so the stack is merged even when the locals changed.
        boolean changedLocals = mergeState(locals, newLocals, newLocalsSize, pool);
        boolean changedStack = mergeState(stack, newStack, newStackSize, pool);
        return changedLocals || changedStack;
    }

    final int[] getLocals()
    {
        // Returns a copy, so callers can change it without touching the stored frame.
        int[] nonObject = new int[locals.length];
        System.arraycopy(locals, 0, nonObject, 0, locals.length);
        return nonObject;
    }

    // Drops trailing empty locals and collapses two-slot entries into one
    final int[] getTrimmedLocals()
    {
        int trimmedCount;
        // Trailing 0 entries are dropped unless the entry before them takes two slots.
        for(trimmedCount = locals.length - 1; trimmedCount >= 0 && locals[trimmedCount] == 0 && (trimmedCount == 0 || !TypeInfo.isTwoWords(locals[trimmedCount - 1])); trimmedCount--);
        trimmedCount++;
        int actualSize = trimmedCount;
        for(int j = 0; j < trimmedCount; j++)
            if(TypeInfo.isTwoWords(locals[j]))
                actualSize--;

        int[] nonObject = new int[actualSize];
        int nonos = 0;
        for(int n = 0; nonos < nonObject.length; nonos++)
        {
            nonObject[nonos] = locals[n];
            // A two-slot entry consumes the following slot as well.
            if(TypeInfo.isTwoWords(locals[n]))
                n++;
            n++;
        }

        return nonObject;
    }

    final int[] getStack()
    {
        int[] nonObject = new int[stack.length];
        System.arraycopy(stack, 0, nonObject, 0, stack.length);
        return nonObject;
    }

    @Override
    public final String toString()
    {
        return "sb " + offset;
    }

    /**
     * Code offset this frame belongs to, also shown by toString.
     */
    int offset;
    int localCount;
    int stackCount;
    private int[] locals;
    private int[] stack;
    /**
     * False until the first merge copies in a state.
     */
    boolean isInitialized;
    boolean e;
}
