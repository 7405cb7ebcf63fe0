/*
 * Receives the index the user picked in a single-select list.
 */
package com.dorriLia.phone7plus;

public interface SelectListener {
    void onSelect(int pos);
}
