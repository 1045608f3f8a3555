package com.fenrofen.base.util;

/**
 * Finds emoji in user input such as device names.
 */
public class EmojiFilter {

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * The emoji blocks (U+1F000..U+1FAFF), the symbol and dingbat blocks (U+2600..U+27BF,
     * U+2B00..U+2BFF), and the joiner and variation selector that build emoji sequences.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0xFE0F;
    }
}
