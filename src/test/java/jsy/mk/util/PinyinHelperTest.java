/*
 * Checks that PinyinHelper.getSelling turns Chinese characters into lowercase pinyin without
 * tones.
 */
package jsy.mk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinHelperTest {

    @Test
    public void chineseBecomesLowercaseTonelessPinyin() {
        PinyinHelper helper = PinyinHelper.getInstance();
        assertEquals("beijing", helper.getSelling("北京"));
        assertEquals("shanghai", helper.getSelling("上海"));
        // ü is written v, so the result holds letters only
        assertEquals("lvliang", helper.getSelling("吕梁"));
    }

    @Test
    public void otherCharactersAreKept() {
        // Latin letters, digits, spaces and dashes stay in place with their case, and only 号
        // becomes hao; empty input gives empty text.
        assertEquals("A1 hao-x", PinyinHelper.getInstance().getSelling("A1 号-x"));
        assertEquals("", PinyinHelper.getInstance().getSelling(""));
    }
}
