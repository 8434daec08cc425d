/*
 * Hands out reusable elements by integer position. They are held in a directly indexed array or,
 * once the window given to updateWindow exceeds the array length, in a ring where position %
 * length picks the slot. In ring mode a parallel positions array records which position owns each
 * slot, with -1 for empty, so getItem can tell a hit from a slot that must be recycled for a new
 * owner. Subclasses create elements, allocate arrays and recycle. updateWindow picks the mode on
 * first allocation and grows the arrays in whole chunks, and getItem calls it on every access.
 */
package com.ixlerel.dev14357.app165719;

import java.util.Arrays;

public abstract class ElementCache<E> {
    /**
     * Growth unit for the arrays and the smallest ring size.
     */
    private int chunkSize;
    /**
     * If the first window fits within the larger of this and the requested capacity, a direct
     * array is used instead of a ring.
     */
    private int minCapacity;
    /**
     * Null in direct mode. Otherwise it has the same length as elements and holds each slot's
     * owning position, or -1.
     */
    private int[] positions;
    /**
     * Last window given to updateWindow, 0 until then. getItem uses ring indexing while it exceeds
     * elements.length.
     */
    private int windowSize;
    private E[] elements;

    protected ElementCache(int chunkSize, int minCapacity) {
        this.chunkSize = chunkSize;
        this.minCapacity = minCapacity;
    }

    protected abstract E createElement();

    protected abstract E[] newArray(int size);

    protected abstract void recycleElement(E element);

    public final E getItem(int position) {
        // Passes the current length as the capacity, so this call never grows the arrays. On the
        // first call it allocates with chunkSize and the stored window, which is 0 unless
        // updateWindow ran first, giving a direct array of chunkSize.
        updateWindow(elements != null ? elements.length : this.chunkSize, this.windowSize);
        if (this.elements != null) {
            if (this.elements.length < this.windowSize) {
                // Elements are reused in a ring; recycle a slot that held another position.
                int index = position % this.elements.length;
                // With length 10, position 23 maps to slot 3. If slot 3 last served 13, its
                // element is recycled and handed to 23, while a repeat request for 23 returns it
                // untouched. Without a positions array every hit on an occupied slot is recycled.
                // Positions must be non-negative, since a negative remainder is not a valid index.
                if (this.elements[index] != null) {
                    if (this.positions == null || this.positions[index] != position) {
                        recycleElement(this.elements[index]);
                    }
                } else if (this.elements[index] == null) {
                    this.elements[index] = createElement();
                }
                if (this.positions != null) {
                    this.positions[index] = position;
                }
                return this.elements[index];
            } else if (this.elements[position] == null) {
                this.elements[position] = createElement();
            }
            return this.elements[position];
        }
        return null;
    }

    /**
     * Grows only when newCapacity exceeds the current length, so a smaller capacity never shrinks
     * the arrays. windowSize is replaced on every call.
     */
    public final void updateWindow(int newCapacity, int newWindowSize) {
        if (this.elements != null && newCapacity > this.elements.length) {
            // Rounds up to the next whole chunk strictly above newCapacity. With chunk 10,
            // capacity 25 gives 30 and capacity 30 gives 40.
            int newSize = this.chunkSize * ((newCapacity / this.chunkSize) + 1);
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                E[] newElements = newArray(newSize);
                int[] newPositions = new int[newSize];
                Arrays.fill(newPositions, -1);
                for (int i = 0; i < this.positions.length; i++) {
                    int pos = this.positions[i];
                    if (pos != -1) {
                        // Each owned element moves to its owner's slot in the larger ring:
                        // position 23 leaves slot 3 of a 10-slot ring for slot 23 of a 30-slot
                        // ring. If two owners land on the same slot, the later one is kept.
                        // Elements in unowned slots are recycled and dropped.
                        int index = pos % newSize;
                        newElements[index] = this.elements[i];
                        newPositions[index] = pos;
                    } else if (this.elements[i] != null) {
                        recycleElement(this.elements[i]);
                    }
                }
                this.elements = newElements;
                this.positions = newPositions;
            } else if (this.elements != null) {
                E[] newElements = newArray(newSize);
                // Direct mode keeps every index where it was and leaves the new tail null.
                System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
                this.elements = newElements;
            }
        }
        if (this.elements == null) {
            // First allocation. With window 5, capacity 20 and minCapacity 8 this gives a direct
            // array of 20. Window 50 with the same values gives a ring of max(20, chunkSize).
            if (newWindowSize <= Math.max(newCapacity, this.minCapacity)) {
                this.elements = newArray(Math.max(newWindowSize, newCapacity));
                this.positions = null;
            } else {
                int ringSize = Math.max(newCapacity, this.chunkSize);
                this.elements = newArray(ringSize);
                this.positions = new int[ringSize];
                Arrays.fill(this.positions, -1);
            }
        }
        this.windowSize = newWindowSize;
    }
}
