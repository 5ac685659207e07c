/*
 * Declares an empty public final class with no fields or behaviour.
 */
package com.dorvovio.calculator;

public final class EmptyMarker
{

    public EmptyMarker()
    {
    }
}
