/*
 * Checks MemoryUtils size text. True selects decimal units (1500000 gives "1.5 MB") and false
 * selects binary units (2048 gives "2.0 KiB"), both with one decimal. Below one unit it gives
 * plain bytes ("999 B").
 */
package com.galdalor.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MemoryUtilsTest {

    @Test
    void reportsReadableFigures() {
        final String max = MemoryUtils.getMaxMemory();
        assertTrue(max.matches("\\d+\\.\\d [kMGTPE]B"), max);
    }

    @Test
    void formatsInDecimalOrBinaryUnitsAndPlainBytesBelowOneUnit() {
        assertEquals("1.5 MB", MemoryUtils.format(1500000, true));
        assertEquals("2.0 KiB", MemoryUtils.format(2048, false));
        assertEquals("999 B", MemoryUtils.format(999, true));
    }
}
