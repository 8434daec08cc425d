/*
 * Index-based read and write of CacheEntry values, as ItemSparseArray implements them.
 */
package com.ixlerel.dev14357.app165719;

public interface ItemStore {
    CacheEntry get(int index);

    void set(int index, CacheEntry item);
}
