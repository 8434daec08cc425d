package com.ixlerel.dev14357.app165719;

public final class CompareUtils {
    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
