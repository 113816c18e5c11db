/*
 * Wraps pinyin4j behind one lazily created instance. Its output format is set once in the private
 * constructor: lowercase, no tone marks, and v in place of ü. getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package jsy.mk.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public final class PinyinHelper {

    private static PinyinHelper instance;

    /**
     * Written only in the constructor and only read afterwards, shared by every getSelling call.
     */
    private final HanyuPinyinOutputFormat format;

    private PinyinHelper() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü写作v，拼音中只有字母
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * 汉字转为小写无声调拼音，字与字之间不分隔，其它字符原样保留。例："北京" 得到 "beijing"
     */
    public String getSelling(String chs) {
        // Null input gives an empty string rather than an exception.
        if (chs == null) {
            return "";
        }
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(
                    chs, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // 上面的格式组合是合法的，不会到这里
            return chs;
        }
    }
}
