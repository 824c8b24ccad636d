package com.jalririo.yingyudiandu.practise.util;

/**
 * Full-width letters, digits and signs (Ａ１，) and the ideographic space count as their half-width
 * forms (A1, and a space) when answers are compared.
 */
public class FullHalfUtil {

    public static String toHalf(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 0x3000) {
                chars[i] = ' ';
            } else if (chars[i] >= 0xFF01 && chars[i] <= 0xFF5E) {
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }

    public static boolean equalsIgnoreFullHalf(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return toHalf(a).equals(toHalf(b));
    }
}
