/*
 * Decides what may be typed at cursor position pos in the expression curInput. Both methods look
 * only at the character just before pos, and pos 0 means the start of the text. resolveInsertion
 * rewrites the text added for '(' or '√', while isInvalidInsert only answers yes or no for an
 * operator.
 */
package com.dorvovio.calculator;

final class InputRules {
    //returns the text to insert for '(' or '√': a leading '×' after a number, ')' or '%', or nothing where it cannot go
    static String resolveInsertion(String sym, String curInput, int pos) {
        // At pos 0 there is no previous character, so sym is returned unchanged.
        if (pos != 0) {
            if ("0123456789)%".indexOf(curInput.charAt(pos - 1)) != -1) {
                // Implicit multiplication: with "12" and pos 2, "(" yields "×(".
                return "×" + sym;
            }
            // Reached only when the previous character is not a digit, ')' or '%'. An empty result
            // inserts nothing, as after "3.".
            switch (sym) {
                case "(":
                    if (".".indexOf(curInput.charAt(pos - 1)) != -1) {
                        return "";
                    }
                    break;
                case "√":
                    if ("√.".indexOf(curInput.charAt(pos - 1)) != -1) {
                        return "";
                    }
                    break;
            }
        }
        return sym;
    }

    static Boolean isInvalidInsert(String sym, String curInput, int pos) {
        Boolean check = false;
        // Only '×', '÷', '%' and ')' are rejected at the start, so "+", "-", "(" and "√" can open
        // an expression.
        if (pos == 0) {
            if ("×÷%)".contains(sym)) { //symbol pattern cannot occur at the beginning
                check = true;
            }
        } else {
            switch (sym) {

                //a symbol is not allowed right after any of the characters listed for it
                case "+":
                    if ("+-×÷.√(".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;
                    }
                    break;

                case "-":
                    // Unlike '+', '-' may follow '√' or '(', which allows a negative operand such
                    // as "(-3".
                    if ("+-×÷.".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;
                    }
                    break;

                case "×":
                case "÷":
                    if ("+-√(×÷.".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;
                    }
                    break;

                case ")":
                    if ("(√.×÷+-".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;
                    }
                    break;

                case "(":
                    if (").".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;
                    }
                    break;

                case "√":
                    if ("%)√.".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;
                    }
                    break;

                case "%":
                    if ("%√(×÷.+-".indexOf(curInput.charAt(pos - 1)) != -1) {
                        check = true;

                    }
                    break;
            }
        }
        // A true result means the symbol is rejected. Any symbol without a case stays accepted.
        return check;

    }
}
