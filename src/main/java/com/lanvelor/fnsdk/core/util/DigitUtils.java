/*
 * Splits a short into two bytes, low byte first: 272 gives {0x10, 0x01}.
 */
package com.lanvelor.fnsdk.core.util;

// Number to bytes, little-endian as in a zip's length fields.
public class DigitUtils {
    public static byte[] short2Byte(short s) {
        return new byte[] { (byte) s, (byte) (s >> 8) };
    }
}
