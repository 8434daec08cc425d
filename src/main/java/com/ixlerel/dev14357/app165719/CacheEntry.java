package com.ixlerel.dev14357.app165719;

/**
 * One cached item, stored by position in an ItemSparseArray.
 */
public class CacheEntry {
}
