/*
 * Unit tests pinning the behaviour of ItemCache, ItemSparseArray and BitFlags. ItemCache is
 * checked in two setups: one where each position keeps its own element across window growth, and a
 * four-slot ring where positions sharing a slot reuse and reset one element. The ItemSparseArray
 * tests fix its index bounds, how size grows, equality, hash code and text form.
 */
package com.ixlerel.dev14357.app165719;

import static org.junit.Assert.*;

import org.junit.Test;

public class CachesTest {
    @Test
    public void directModeKeepsOneElementPerPositionAcrossGrowth() {
        ItemCache cache = new ItemCache(10, 20, 5);
        cache.updateWindow(0, 15);
        ItemSparseArray third = cache.getItem(3);
        assertNotNull(third);
        assertSame(third, cache.getItem(3));
        assertNotSame(third, cache.getItem(4));
        CacheEntry entry = new CacheEntry();
        third.set(1, entry);
        // After the window moves, position 3 keeps the same element and its entry, and position 29
        // inside the new window has one.
        cache.updateWindow(25, 15);
        assertSame(third, cache.getItem(3));
        assertSame(entry, cache.getItem(3).get(1));
        assertNotNull(cache.getItem(29));
    }

    @Test
    public void ringModeRecyclesSlotOfAnotherPositionAndKeepsElementsAcrossGrowth() {
        ItemCache cache = new ItemCache(4, 2, 5);
        cache.updateWindow(0, 100);
        ItemSparseArray first = cache.getItem(1);
        first.set(0, new CacheEntry());
        assertEquals(1, first.size);
        // position 5 lands in the same slot of the 4-slot ring: the element is recycled and reused
        assertSame(first, cache.getItem(5));
        // Handing the slot to position 5 resets the element's size to 0, dropping what position 1
        // had set.
        assertEquals(0, first.size);
        CacheEntry entry = new CacheEntry();
        first.set(2, entry);
        assertSame(entry, cache.getItem(5).get(2));
        // growth by a chunk: 6 rounds up to 8 slots, position 5 keeps its element and entries
        cache.updateWindow(6, 100);
        assertSame(first, cache.getItem(5));
        assertSame(entry, first.get(2));
        ItemSparseArray other = cache.getItem(1);
        assertNotSame(first, other);
        // In the grown eight-slot ring, positions 1 and 9 share a slot, since 9 mod 8 = 1.
        assertSame(other, cache.getItem(9));
    }

    @Test
    public void sparseArrayIndexRulesAndSize() {
        ItemSparseArray array = new ItemSparseArray(3);
        CacheEntry entry = new CacheEntry();
        // Indexes -1 and 3 lie outside capacity 3 and are ignored, and the backing array stays
        // unallocated.
        array.set(-1, entry);
        array.set(3, entry);
        assertEquals(0, array.size);
        assertNull(array.items);
        array.set(1, entry);
        // Size is the highest set index plus one, here 1 + 1 = 2, not the count of non-null
        // entries.
        assertEquals(2, array.size);
        assertNull(array.get(0));
        assertSame(entry, array.get(1));
        assertNull(array.get(2));
        array.set(1, null);
        // Setting null does not shrink size.
        assertEquals(2, array.size);
    }

    @Test
    public void sparseArrayEqualsHashCodeAndToString() {
        CacheEntry entry = new CacheEntry();
        ItemSparseArray a = new ItemSparseArray(4);
        ItemSparseArray b = new ItemSparseArray(4);
        assertEquals(a, b);
        a.set(1, entry);
        assertNotEquals(a, b);
        b.set(1, entry);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.set(2, entry);
        b.set(2, null);
        // b now has size 3 with a null at index 2 while a has size 2, so equality takes size into
        // account and not only the non-null entries.
        assertNotEquals(a, b);
        assertNotEquals(a, null);
        assertNotEquals(a, "x");
        // toString lists every index below size with its value; an empty array prints as {}.
        assertEquals(ItemSparseArray.class.getName() + "{0:null, 1:" + entry + "}", a.toString());
        assertEquals(ItemSparseArray.class.getName() + "{}", new ItemSparseArray().toString());
    }

    @Test
    public void bitFlagsTestsTheEightBit() {
        // 12 (binary 1100) and 8 (1000) have the 8 bit set, 7 (0111) does not.
        assertTrue(BitFlags.isFlagSet(12));
        assertTrue(BitFlags.isFlagSet(8));
        assertFalse(BitFlags.isFlagSet(7));
    }
}
