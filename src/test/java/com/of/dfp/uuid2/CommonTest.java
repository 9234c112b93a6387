/*
 * Checks that Common.md5 keeps the leading zero of its hex digest, using the digest of "a", whose
 * first byte is 0x0c.
 */
package com.of.dfp.uuid2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void md5KeepsTheLeadingZeroOfTheDigest() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Common.md5("a".getBytes()));
    }
}
