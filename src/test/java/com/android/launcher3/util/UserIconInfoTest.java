/*
 * Checks which bits UserIconInfo's flag operation leaves. From 1|4|8, type 1 keeps 1 and type 2
 * keeps 4. Type 3 turns 0 into 8, and type 0 clears all three.
 */
package com.android.launcher3.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserIconInfoTest {

    @Test
    public void eachProfileTypeSetsOnlyItsOwnBit() {
        final int allBits = 1 | 4 | 8;
        assertEquals(1, new UserIconInfo(null, 1).applyBitmapInfoFlags(f -> f).apply(allBits));
        assertEquals(4, new UserIconInfo(null, 2).applyBitmapInfoFlags(f -> f).apply(allBits));
        assertEquals(8, new UserIconInfo(null, 3).applyBitmapInfoFlags(f -> f).apply(0));
        assertEquals(0, new UserIconInfo(null, 0).applyBitmapInfoFlags(f -> f).apply(allBits));
    }
}
