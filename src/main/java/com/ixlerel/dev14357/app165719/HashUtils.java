package com.ixlerel.dev14357.app165719;

import java.util.Arrays;

public final class HashUtils {
    /**
     * Combines the seed with the content hash of the array, which may be null.
     */
    public static int hash(int seed, Object[] values) {
        return 31 * seed + Arrays.hashCode(values);
    }
}
