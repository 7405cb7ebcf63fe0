/*
 * Data holder for one media search result: MIME type, kind, title, file path, artist and size,
 * tied to its SearchPage.
 */
package com.dorriLia.phone7plus.widget;

import java.io.Serializable;

class MediaItem
        implements Serializable
{


    MediaItem(SearchPage searchPage)
    {
        this.page = searchPage;
    }

    String mimeType;
    int kind;
    String title;
    String path;
    String artist;
    int size;
    final SearchPage page;
}
