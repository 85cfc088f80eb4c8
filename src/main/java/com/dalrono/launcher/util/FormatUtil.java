/*
 * Formats numbers with engineering prefixes and builds URL-style slugs. format(String) strips
 * commas and parses; format(double) keeps zero and magnitudes strictly between 1 and 1000 as plain
 * text, passing the rest to convert, which scales by a power of 1000 and picks a prefix.
 */
package com.dalrono.launcher.util;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class FormatUtil {
    private static final int PREFIX_OFFSET = 5; // index of the empty (unit) prefix
    /**
     * Each step is a factor of 1000, so these prefixes span 1e-15 to 1e12.
     */
    private static final String[] PREFIX_ARRAY = { "f", "p", "n", "\u00B5", "m", "", "k", "M", "G", "T" };

    public static String format(String arg) {
        // strip commas
        arg = arg.replaceAll(",", "");
        try {
            double value = Double.parseDouble(arg);
            return format(value);
        } catch (Exception e) {
            // not a number, returned unchanged below
        }

        // Unparseable input comes back with its commas already removed.
        return arg;
    }

    public static String format(double arg) {
        double value = Math.abs(arg);
        // Exactly 1.0 and 1000.0 fall through to convert, giving "1" and "1k".
        if(value == 0.0 || (value > 1.0 && value < 1000.0)) {
            return String.valueOf(arg);
        }

        return convert(arg);
    }

    public static String convert(double value) {
        int precision = 3;

        if(value == 0) {
            return String.format("%." + precision + "f", 0.0);
        }

        double absValue = Math.abs(value);

        double e = Math.log10(absValue);
        double m = 3;
        double dif = e / m;
        // Example: 0.0025 gives log10 about -2.6, divided by 3 about -0.87, floored to -1, so i is
        // 4, num 2.5 and the result "2.500m".
        int i = (int)Math.floor(dif) + PREFIX_OFFSET;

        double num = value / Math.pow(10.0, 3 * (i - PREFIX_OFFSET));
        String formatted = String.format("%." + precision + "f", num);

        // Past the prefix table, e.g. 1e18 gives i 11, the power of ten is printed instead:
        // "1e18".
        if(i < 0 || i >= PREFIX_ARRAY.length) {
            if(formatted.endsWith(".000")) {
                return String.format("%de%d", (int)num, 3 * (i - PREFIX_OFFSET));
            } else {
                return String.format("%." + precision + "fe%d", num, 3 * (i - PREFIX_OFFSET));
            }

        }

        if(formatted.endsWith(".000")) {
            return String.format("%d%s", (int)num, PREFIX_ARRAY[i]);
        } else {
            return String.format("%." + precision + "f%s", num, PREFIX_ARRAY[i]);
        }
    }

    public static String slugify(final String input) {
        // Normalize the input string and remove diacritical marks
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFD);
        // NFD splits accented letters into base letter plus combining mark, so removing the marks
        // turns "é" into "e".
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        String withoutAccents = pattern.matcher(normalized).replaceAll("");

        // Convert to lowercase, remove non-word characters, and replace whitespace with hyphens
        return withoutAccents.toLowerCase()
                .replaceAll("[^\\w\\s-]", "")  // Keep only word characters, whitespace and hyphens
                .replaceAll("[\\s]+", "-");    // Replace whitespace runs with hyphens
    }
}
