/*
 * Supplies ElementCache with ItemSparseArray pages of elementCapacity slots each and empties a
 * page when the cache recycles it, so a reused page starts at size 0.
 */
package com.ixlerel.dev14357.app165719;

import android.support.v7.widget.RecyclerView;

public final class ItemCache extends ElementCache<ItemSparseArray> {
    public RecyclerView.AdapterDataObserver observer;
    private int elementCapacity;

    public ItemCache(int chunkSize, int minCapacity, int elementCapacity) {
        super(chunkSize, minCapacity);
        this.elementCapacity = elementCapacity;
    }

    @Override
    protected final ItemSparseArray createElement() {
        return new ItemSparseArray(this.elementCapacity);
    }

    @Override
    protected final void recycleElement(ItemSparseArray array) {
        if (array.items != null) {
            // Nulls indexes size-1 down to 0 and leaves size at 0. The backing array is kept for
            // the page's next owner.
            while (array.size > 0) {
                array.items[--array.size] = null;
            }
        }
    }

    @Override
    protected final ItemSparseArray[] newArray(int size) {
        return new ItemSparseArray[size];
    }
}
