// Stand-in for TinyPinyin com.github.promeg.pinyinhelper.Pinyin (library not served); delegates to pinyin4j
// (com.belerweb:pinyin4j:2.5.1).
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    private static String[] readings(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** True for a Chinese character that has a pinyin reading. */
    public static boolean isChinese(char c) {
        if (c == '〇') {
            return true;
        }
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return false;
        }
        String[] r = readings(c);
        return r != null && r.length > 0;
    }

    /** Upper-case pinyin without tone of a Chinese character; any other character as a string. */
    public static String toPinyin(char c) {
        if (c == '〇') {
            return "LING";
        }
        String[] r = readings(c);
        if (r == null || r.length == 0) {
            return String.valueOf(c);
        }
        return r[0];
    }
}
