package com.dorvovio.calculator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regroups every number in an expression with commas and leaves operators in place. Running it
 * again on its own output gives the same text.
 */
final class NumberFormatter {
    //removes grouping commas, converts Arabic-Indic digits and regroups every number
    static String formatDigits(String str) {


        // Existing commas are stripped first, so grouping is always rebuilt from plain digits.
        str = str.replace(",","");

        //replace Arabic-Indic digits and decimal separator with ASCII ones
        str = str.replaceAll("١", "1").replaceAll("٢", "2").replaceAll("٣", "3")
                .replaceAll("٤", "4").replaceAll("٥", "5").replaceAll("٦", "6")
                .replaceAll("٧", "7").replaceAll("٨", "8").replaceAll("٩", "9")
                .replaceAll("٠", "0").replaceAll("٫", ".");

        // Using DecimalFormat class, the number is formatted: 10000 is set as 10,000

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        formatter.applyPattern("###,###.#");

        StringBuffer stringBuffer = new StringBuffer();

        //create matcher instance
        Pattern pattern = Pattern.compile("(\\d+\\.*\\d+)");
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {

            String number = matcher.group();

            //keep as many fraction digits as were typed
            int fractionDigits = 0;

            if (number.contains(".")) {

                int posDot = number.indexOf(".");
                number = number.substring(posDot).substring(1);
                fractionDigits = number.length();
            }

            // The minimum is the number of typed fraction digits, which also raises the maximum
            // when needed. "1234.50" therefore becomes "1,234.50" and not "1,234.5".
            formatter.setMinimumFractionDigits(fractionDigits);

            //format number
            matcher.appendReplacement(stringBuffer, formatter.format(new BigDecimal(matcher.group())));
        }

        matcher.appendTail(stringBuffer);

        return stringBuffer.toString();
    }
}
