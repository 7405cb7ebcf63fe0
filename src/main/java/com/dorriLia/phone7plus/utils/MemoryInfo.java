/*
 * Plain holder for memory figures: available and total amounts plus a count.
 */
package com.dorriLia.phone7plus.utils;

public class MemoryInfo {
    public long available;
    public int count;
    public long total;
}
