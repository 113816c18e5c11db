/*
 * Round-trips a timestamp through AppUtils.timestamp2Time and time2Timestamp and expects the same
 * millisecond value back.
 */
package jsy.mk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void dateTimeTextTurnsBackIntoItsTimestamp() {
        long timestamp = 1700000000000L; // whole seconds, as the text keeps them
        String time = AppUtils.timestamp2Time(timestamp);
        assertEquals(timestamp, AppUtils.time2Timestamp(time));
    }
}
