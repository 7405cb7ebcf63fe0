package com.dorriLia.phone7plus;

/**
 * Told how far the pages are pulled down, and when the pull ends.
 */
public interface PageListener {
    void onOverlayShow(int offset);

    void onOverlayHide(int offset);
}
