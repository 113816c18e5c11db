/*
 * Tests StringUtil's emptiness checks and its phone-number check, asserting each value both ways
 * so that isNotEmpty is shown to be the exact negation of isEmpty.
 */
package jsy.mk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class StringUtilTest {

    @Test
    public void emptinessCoversNullTextCollectionsMapsAndArraysOnly() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Empty means null, a zero-length CharSequence (a StringBuilder too), an empty collection
        // or map, or a zero-length array of any type, primitive arrays included.
        Object[] empties = {null, "", new StringBuilder(), new ArrayList<String>(), map,
                new int[0], new String[0]};
        for (Object o : empties) {
            // String.valueOf(o) names the failing element in the assertion message.
            assertTrue(String.valueOf(o), StringUtil.isEmpty(o));
            assertFalse(String.valueOf(o), StringUtil.isNotEmpty(o));
        }
        // One key with a null value is enough to make the same map count as filled.
        map.put("k", null);
        // Whitespace, "0", a zero Integer and even an empty JSONObject count as filled, as does a
        // plain Object; only the kinds above can be empty.
        Object[] filled = {" ", "0", Arrays.asList("a"), map, new int[]{0},
                Integer.valueOf(0), new JSONObject(), new Object()};
        for (Object o : filled) {
            assertFalse(String.valueOf(o), StringUtil.isEmpty(o));
            assertTrue(String.valueOf(o), StringUtil.isNotEmpty(o));
        }
    }

    @Test
    public void phoneNumberIsElevenDigitsStartingWith13_15_18() {
        assertTrue(StringUtil.isPhoneNumber("13800138000"));
        assertTrue(StringUtil.isPhoneNumber("15912345678"));
        assertTrue(StringUtil.isPhoneNumber("18612345678"));
        // A 17 prefix is rejected; ten or twelve digits, a letter, empty text and null all give
        // false without throwing.
        assertFalse(StringUtil.isPhoneNumber("17012345678"));
        assertFalse(StringUtil.isPhoneNumber("1381234567"));
        assertFalse(StringUtil.isPhoneNumber("138123456789"));
        assertFalse(StringUtil.isPhoneNumber("1381234567a"));
        assertFalse(StringUtil.isPhoneNumber(""));
        assertFalse(StringUtil.isPhoneNumber(null));
    }
}
