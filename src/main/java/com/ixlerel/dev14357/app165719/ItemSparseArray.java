/*
 * Stores CacheEntry values at indexes below a capacity fixed at construction, 10 by default, and
 * allocates the array on the first set. size is one past the highest index that ever received a
 * non-null value. get, equals and toString rely on it.
 */
package com.ixlerel.dev14357.app165719;

import java.util.Arrays;

public final class ItemSparseArray implements ItemStore {
    CacheEntry[] items;
    int size;
    private int capacity;

    public ItemSparseArray() {
        this(10);
    }

    public ItemSparseArray(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final CacheEntry get(int index) {
        // Null for negative indexes, for indexes at or past size, and for a page never written.
        // After only set(4, e), get(2) and get(5) are both null.
        if (index < 0 || index >= this.size || this.items == null) {
            return null;
        }
        return this.items[index];
    }

    @Override
    public final void set(int index, CacheEntry item) {
        // Indexes outside 0 to capacity-1 are dropped without error.
        if (index >= 0 && index < this.capacity) {
            if (this.items == null) {
                this.items = new CacheEntry[this.capacity];
            }
            this.items[index] = item;
            // Only non-null values extend size. set(4, e) on an empty page makes size 5, and a
            // later set(4, null) clears the slot but size stays 5.
            if (item != null && index >= this.size) {
                this.size = index + 1;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        ItemSparseArray otherPage = (ItemSparseArray) obj;
        // Arrays.equals also compares lengths, so pages of different capacity are unequal even
        // with the same entries. A never-written page (items null) also differs from one that was
        // emptied.
        return CompareUtils.equal(this.size, otherPage.size) && Arrays.equals(this.items, otherPage.items);
    }

    @Override
    public final int hashCode() {
        return HashUtils.hash(this.size + 851, this.items);
    }

    @Override
    public final String toString() {
        String text = getClass().getName() + "{";
        // Lists only indexes below size, nulls included.
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                text = text + ", ";
            }
            if (this.items[i] == null) {
                text = text + i + ":null";
            } else {
                text = text + i + ":" + this.items[i].toString();
            }
        }
        return text + "}";
    }
}
