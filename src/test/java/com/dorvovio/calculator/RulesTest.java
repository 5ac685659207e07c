/*
 * Checks the pure rule helpers without an activity. InputRules decides whether a key may go in at
 * a cursor and what text it inserts, NumberFormatter regroups digits, and PercentExpander rewrites
 * % into plain arithmetic.
 */
package com.dorvovio.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The keypad, grouping and percent rules that the calculator rests on. */
public class RulesTest {
    @Test
    public void inputRulesAtTheStartOfTheText() {
        // ÷ is refused on empty text, while - may start a negative number.
        assertTrue(InputRules.isInvalidInsert("÷", "", 0));
        assertFalse(InputRules.isInvalidInsert("-", "", 0));
        assertEquals("√", InputRules.resolveInsertion("√", "", 0));
    }

    @Test
    public void inputRulesAfterAnOperator() {
        // A second operator after × is refused, but - after an opening parenthesis is allowed.
        assertTrue(InputRules.isInvalidInsert("+", "5×", 2));
        assertFalse(InputRules.isInvalidInsert("-", "5÷(", 3));
        assertTrue(InputRules.isInvalidInsert("%", "5+", 2));
        assertEquals("(", InputRules.resolveInsertion("(", "5+", 2));
    }

    @Test
    public void numberFormatterKeepsTypedFractionDigits() {
        assertEquals("1,234.50+0.0", NumberFormatter.formatDigits("1234.50+0.0"));
        // A misplaced comma is regrouped and the trailing dot is kept.
        assertEquals("12,345.", NumberFormatter.formatDigits("1,2345."));
    }

    @Test
    public void numberFormatterReadsArabicIndicDigits() {
        assertEquals("1,234.5", NumberFormatter.formatDigits("١٢٣٤٫٥"));
    }

    @Test
    public void percentAfterPlusTakesTheLeftSide() {
        // After +, the percent becomes a fraction of the left side: 10% of 50.
        assertEquals("50+10÷100*(50)+1", PercentExpander.expandPercents("50+10%+1"));
    }

    @Test
    public void percentAfterDivisionMultiplies() {
        assertEquals("200÷5*100", PercentExpander.expandPercents("200÷5%"));
    }

    @Test
    public void percentOfANegativeOperandAfterTimesOrDivide() {
        assertEquals("200×-5÷100", PercentExpander.expandPercents("200×-5%"));
        assertEquals("200÷-5*100", PercentExpander.expandPercents("200÷-5%"));
    }

    @Test
    public void percentAtEitherEndOfTheText() {
        assertEquals("%", PercentExpander.expandPercents("%"));
        // A lone % is left alone; in "5+3%2%" only the final % is expanded, against the 5.
        assertEquals("5+3%2÷100*(5)", PercentExpander.expandPercents("5+3%2%"));
    }

    @Test
    public void percentBeforeADigitMultipliesIt() {
        assertEquals("5÷100*2", PercentExpander.expandPercents("5%2"));
    }

    @Test
    public void percentBeforeAClosingParenthesisStaysInside() {
        // The left side is found inside the parentheses, so the expansion stays before the ).
        assertEquals("2×(50+10÷100*(50))", PercentExpander.expandPercents("2×(50+10%)"));
    }
}
