/*
 * Handler payload from DelayedReport: a key and its summed total.
 */
package com.dorriLia.phone7plus.data;

public class CountMessage {
    public String key;
    public int count;
}
