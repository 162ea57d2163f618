/*
 * Checks Version ordering with cases that only a numeric, part-by-part comparison with zero-filled
 * missing parts gets right.
 */
package com.atlassian.jpo.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {

    @Test
    public void comparesPartByPartWithMissingPartsAsZero() {
        assertTrue(new Version("6.3.15").compareTo(new Version("6.4.1")) < 0);
        // 10 is compared with 9 as a number, so 6.10 is later even though it sorts earlier as
        // text.
        assertTrue(new Version("6.10").compareTo(new Version("6.9.9")) > 0);
        assertTrue(new Version("7.0").compareTo(new Version("6.4.1")) > 0);
        assertEquals(0, new Version("7.0").compareTo(new Version("7")));
        assertEquals(0, new Version("7.0.0").compareTo(new Version("7.0")));
    }
}
