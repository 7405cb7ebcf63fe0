/*
 * Tally for one key and type, shared by RequestCounter and DelayedReport.
 */
package com.dorriLia.phone7plus.data;

public class CountEntry {
    public int show;
    public int click;
    public boolean pending;
    public int total;
}
