/*
 * Tests bit 3 of an int: 12 (binary 1100) gives true, 4 gives false.
 */
package com.ixlerel.dev14357.app165719;

public final class BitFlags {
    public static boolean isFlagSet(int value) {
        return (value & 8) != 0;
    }
}
