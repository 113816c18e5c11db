/*
 * Checks that ContactInfo.toString reflects a field changed after an earlier toString, both for an
 * object filled field by field and for one parsed from JSON, by parsing the text back.
 */
package com.ixraria.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContactInfoTest {

    @Test
    public void aChangedFieldShowsInTheNextText() {
        ContactInfo built = new ContactInfo();
        built.contact = "张三";
        built.mobile = "13800138000";
        // The first result is discarded; the assert after it fails if a later toString still gives
        // the old mobile.
        built.toString();
        built.mobile = "13900139000";
        assertEquals("13900139000", new ContactInfo(built.toString()).mobile);

        ContactInfo parsed = new ContactInfo("{\"contact\":\"李四\",\"mobile\":\"13800138001\"}");
        parsed.mobile = "13900139001";
        ContactInfo again = new ContactInfo(parsed.toString());
        assertEquals("李四", again.contact);
        assertEquals("13900139001", again.mobile);
    }
}
