/*
 * Rewrites each '%' in an expression into plain operations, using '÷' and '×' as the operators and
 * '*' in the inserted text. expandPercents walks the text left to right and picks a form from the
 * characters on either side of each '%'. isSimpleOperand scans back from a '%' to where its
 * operand starts and leaves its findings in two static fields, which expandPercents reads right
 * after each call. trailingAfterParen then picks the base that an added-on percentage is taken of.
 */
package com.dorvovio.calculator;

final class PercentExpander
{
    // Cleared by isSimpleOperand when the scanned operand follows a division sign
    private static boolean multiplyMode = true;
    // Number of characters scanned back by the last isSimpleOperand call
    private static int scanCount;

    // Rewrites each '%' into an explicit arithmetic form depending on its neighbours
    static String expandPercents(String input)
    {
        // Edits happen in place, so i keeps indexing the rewritten text; the inserted pieces
        // contain no '%', so passing over them changes nothing.
        StringBuilder sb = new StringBuilder(input);

        for(int i = 0; i < sb.length(); ++i)
        {
            // A '%' at the start has no operand before it and is left unchanged.
            if(sb.charAt(i) != '%' || i == 0)
            {
                continue;
            }

            // True when this '%' ends the text, even if an earlier '%' was left unchanged.
            if(i == sb.length() - 1)
            {
                // A bracketed group is taken as a whole, so "(1+2)%" becomes "(1+2)÷100".
                if(sb.charAt(i - 1) == ')')
                {
                    sb.replace(i, i + 1, "÷100");
                }
                else if("0123456789".indexOf(sb.charAt(i - 1)) != -1)
                {
                    // If a '+' or binary '-' comes first, the percentage applies to the preceding
                    // term. For "200+10%" the scan of "200+10" stops at '+' with scanCount 3,
                    // trailingAfterParen("200") returns "200", and the result is
                    // "200+10÷100*(200)", i.e. 200+20.
                    if(!isSimpleOperand(sb.substring(0, i)))
                    {
                        sb.replace(i, i + 1, "÷100*(" + trailingAfterParen(sb.substring(0, i - PercentExpander.scanCount)) + ")");
                    }
                    else if(PercentExpander.multiplyMode)
                    {
                        // After '×', at the start or after '(': "50×10%" becomes "50×10÷100" and
                        // "10%" becomes "10÷100"; after '÷', "50÷10%" becomes "50÷10*100".
                        sb.replace(i, i + 1, "÷100");
                    }
                    else
                    {
                        sb.replace(i, i + 1, "*100");
                    }
                }
            }
            else if(sb.charAt(i + 1) == ')')
            {
                if(sb.charAt(i - 1) == ')')
                {
                    sb.replace(i, i + 1, "÷100");
                }
                else if("0123456789".indexOf(sb.charAt(i - 1)) != -1)
                {
                    // Same rules as at the end of the text: in "(200+10%)" the scan of "(200+10"
                    // gives scanCount 3, trailingAfterParen("(200") returns "200", and the result
                    // is "(200+10÷100*(200))".
                    if(!isSimpleOperand(sb.substring(0, i)))
                    {
                        sb.replace(i, i + 1, "÷100*(" + trailingAfterParen(sb.substring(0, i - PercentExpander.scanCount)) + ")");
                    }
                    else if(PercentExpander.multiplyMode)
                    {
                        sb.replace(i, i + 1, "÷100");
                    }
                    else
                    {
                        sb.replace(i, i + 1, "*100");
                    }
                }
            }
            else if(sb.charAt(i + 1) == '×' || sb.charAt(i + 1) == '÷')
            {
                // Unlike at the end, a '%' on a '+'-joined term is kept unchanged here, as in
                // "200+10%×2".
                if(!isSimpleOperand(sb.substring(0, i)))
                {
                    continue;
                }
                else if(PercentExpander.multiplyMode)
                {
                    sb.replace(i, i + 1, "÷100");
                }
                else
                {
                    sb.replace(i, i + 1, "*100");
                }
            }
            else if("0123456789".indexOf(sb.charAt(i + 1)) != -1)
            {
                // A following digit gets an explicit multiplication, so "10%5" becomes "10÷100*5".
                if(!isSimpleOperand(sb.substring(0, i)))
                {
                    continue;
                }
                else if(PercentExpander.multiplyMode)
                {
                    sb.replace(i, i + 1, "÷100*");
                }
                else
                {
                    sb.replace(i, i + 1, "*100*");
                }
            }
            else if(sb.charAt(i + 1) == '+' || sb.charAt(i + 1) == '-')
            {
                // The character before is not checked for being a digit in this branch, so
                // "200+10%+5" becomes "200+10÷100*(200)+5".
                if(sb.charAt(i - 1) == ')')
                {
                    sb.replace(i, i + 1, "÷100");
                }
                else if(!isSimpleOperand(sb.substring(0, i)))
                {
                    sb.replace(i, i + 1, "÷100*(" + trailingAfterParen(sb.substring(0, i - PercentExpander.scanCount)) + ")");
                }
                else if(PercentExpander.multiplyMode)
                {
                    sb.replace(i, i + 1, "÷100");
                }
                else
                {
                    sb.replace(i, i + 1, "*100");
                }
            }
            else
            {
                // Any other following character, such as another '%' or '(', leaves this '%' as it
                // is.
                continue;
            }
        }

        return sb.toString();
    }

    // Scans back to the start of the operand; false if a '+' or binary '-' is met first
    private static boolean isSimpleOperand(String operandSubstr)
    {
        // Both fields are reset on each call, so a value from an earlier '%' never carries over;
        // multiplyMode stays true when the scan ends at '(' or at the start.
        PercentExpander.multiplyMode = true;
        PercentExpander.scanCount = 0;

        for(int i = operandSubstr.length() - 1; i >= 0; --i)
        {
            // The count includes the character that stops the scan, so i - scanCount in
            // expandPercents cuts just before a '+' or '-': for "200+10" it is 3, leaving "200".
            ++PercentExpander.scanCount;

            if(operandSubstr.charAt(i) == '+')
            {
                return false;
            }

            if(operandSubstr.charAt(i) == '-')
            {
                // A '-' at the start or after '(' is a sign and ends a simple operand, as in
                // "(-10".
                if(i == 0 || operandSubstr.charAt(i - 1) == '(')
                {
                    break;
                }
                // After '×' or '÷' it is a sign too, and the scan goes on to that operator.
                if(operandSubstr.charAt(i - 1) != '×' && operandSubstr.charAt(i - 1) != '÷')
                {
                    return false;
                }
            }

            if(operandSubstr.charAt(i) == '×')
            {
                PercentExpander.multiplyMode = true;
                break;
            }

            if(operandSubstr.charAt(i) == '÷')
            {
                PercentExpander.multiplyMode = false;
                break;
            }

            if(operandSubstr.charAt(i) == '(')
            {
                break;
            }
        }

        return true;
    }

    // Returns the text after the enclosing unmatched '(' if there is one
    private static String trailingAfterParen(String s)
    {
        // Without any brackets the whole prefix is the base, as in "200".
        if(!s.contains("(") && !s.contains(")"))
        {
            return s;
        }

        boolean prevWasOpen = true;
        int openCount = 0;
        int closeCount = 0;

        // Scanning from the right, it returns the text after the first '(' that makes opens
        // outnumber closes, but only when no ')' lies between that '(' and the last '(' passed on
        // its right. For example, "(100+(2×3)" gives "100+(2×3)".
        for(int i = s.length() - 1; i >= 0; --i)
        {
            if(s.charAt(i) == '(')
            {
                ++openCount;

                if(prevWasOpen && openCount > closeCount)
                {
                    return s.substring(i + 1, s.length());
                }

                prevWasOpen = true;
            }
            else if(s.charAt(i) == ')')
            {
                ++closeCount;
                prevWasOpen = false;
            }
        }

        // When no '(' qualifies, the whole string is returned with its brackets.
        return s;
    }
}
